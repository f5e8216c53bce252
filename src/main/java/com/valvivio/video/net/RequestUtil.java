/*
 * Builds request URLs, user-agent and app-info strings, parses query strings and produces
 * HMAC-SHA1 signatures for request parameters. Query building encodes values with Uri.encode but
 * appends keys as given. buildUrl drops empty values, buildUrlWithAll keeps them, and
 * buildSortedQuery orders entries by key so signParams gets the same input whatever the map's
 * iteration order. The user agent is built once from the system http.agent property, a fixed
 * version string and the install channel, then cached in a static field.
 */
package com.valvivio.video.net;

import android.net.Uri;
import android.text.TextUtils;

import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.log.Logger2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtil {
	/**
	 * Cache filled by the first getUserAgent call and reused afterwards.
	 */
	private static String userAgent;
	/**网络连接失败吐司提示 */
	public static void showNetworkError(String errorMsg) {
		// Shows a fixed network-failure string resource on the application context rather than the
		// text passed in.
		ToastUtils.show(YZBApplication.getInstance(),
				R.string.msg_network_bad_check_retry);
	}


	/**
	 * 拼装url
     */
	public static String buildUrl(String baseUrl, Map<String, String> params) {
		String url = baseUrl;
		url += buildQuery(params, false);
		// Values are already encoded by Uri.encode; this replace affects spaces in the base URL
		// and in keys.
		url = url.replace(" ", "%20");
		return url;
	}

	public static String buildUrlWithAll(String baseUrl, Map<String, String> params) {
		String url = baseUrl;
		url += buildQuery(params, true);
		url = url.replace(" ", "%20");
		return url;
	}
	/**
	 * 将请求参数拼装到url
	 */
	private static String buildQuery(Map<String, String> params, boolean needAll) {
		// A null or empty map adds nothing, so the base URL is returned as given apart from the
		// space replacement.
		if (params == null || params.isEmpty()) {
			return "";
		}

		StringBuilder encodedParams = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String value = entry.getValue();
			// With needAll false, empty values and the literal text "null" are skipped and
			// reported; with needAll true a null value goes through urlEncode unchanged and
			// StringBuilder writes it as "null".
			if(!needAll){
				if(TextUtils.isEmpty(value)||"null".equals(value)){
					AnalyticsUtils.reportError("RequestUtil", "key: "+entry.getKey()+" is empty !");
					continue;
				}
			}
			// The separator depends on whether another entry follows, not on whether it will be
			// written. A skipped last entry therefore leaves a trailing '&': a=1, b="" in that
			// iteration order gives "a=1&".
			if (iter.hasNext()) {
				encodedParams.append(entry.getKey()).append("=");
				encodedParams.append(urlEncode(value)).append("&");
			} else {
				encodedParams.append(entry.getKey()).append("=");
				encodedParams.append(urlEncode(value));
			}
		}
		return encodedParams.toString();
	}

	/**
	 * 渐变直播
	 */
	private final static String DTYPE_FADE_LIVE="fadelive";
	/***
	 * 错觉直播
	 **/
	private final static String DTYPE_MAGICLIVE="magiclive";

	/**
	 *	正在使用的版本号
	 * **/
	private  final static  String DTYPE_CURRENT_VERSION_NAME = "5.7.0.0110";

	/**
	 * 获取ua
     */
	public static String getUserAgent(){
		// Built only while the cache is empty. The method is not synchronized, so concurrent first
		// calls may each build the same string.
		if(TextUtils.isEmpty(userAgent)){
			// The switch key is the constant 0, so only the first branch runs, e.g. "<http.agent>;
			// valvivio android v5.7.0.0110-<channel>".
			switch (0){
				case 0:
					userAgent=System.getProperty("http.agent")+"; valvivio android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 1:
					userAgent=System.getProperty("http.agent")+"; oplive android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 2:
					userAgent=System.getProperty("http.agent")+"; ellite android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 3:
					userAgent=System.getProperty("http.agent")+"; " + DTYPE_FADE_LIVE+ " android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 4:
					userAgent=System.getProperty("http.agent")+"; " + DTYPE_MAGICLIVE+ " android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 5:
					userAgent=System.getProperty("http.agent")+"; yibo android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 6:
					userAgent=System.getProperty("http.agent")+"; oplive android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 7:
					userAgent=System.getProperty("http.agent")+"; sizhibo android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 8:
					userAgent=System.getProperty("http.agent")+"; onelive android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 9:
					userAgent=System.getProperty("http.agent")+"; bclive android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 10:
					userAgent=System.getProperty("http.agent")+"; ymlive android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				case 11:
					userAgent=System.getProperty("http.agent")+"; valvivio android v" + DTYPE_CURRENT_VERSION_NAME + "-"+ DeviceUtils.getChannel(YZBApplication.getInstance());
					break;
				default:
					break;
			}
		}
		// Logs on every call, including cache hits.
		Logger2.log(userAgent);
		return userAgent;
	}

	/**
	 * 获取app信息
     */
	public static String getAppInfo() {
		// Same result as case 0 below: "valvivio android v 5.7.0.0110 - <channel>". Spacing around
		// "v" and "-" differs between branches.
		String userAgent = "valvivio android v 5.7.0.0110 - " + DeviceUtils.getChannel(YZBApplication.getInstance());
		// Not cached, unlike getUserAgent, so the channel is looked up again on every call.
		switch (0) {
			case 0:
				userAgent = "valvivio android v " + DTYPE_CURRENT_VERSION_NAME + " - " + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 1:
				userAgent = "oplive android v " + DTYPE_CURRENT_VERSION_NAME + " -" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 2:
				userAgent = "ellite android v " + DTYPE_CURRENT_VERSION_NAME + " -" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 3:
				userAgent = DTYPE_FADE_LIVE + " android v " + DTYPE_CURRENT_VERSION_NAME + " -" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 4:
				userAgent = DTYPE_MAGICLIVE + " android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 5:
				userAgent = "yibo android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 6:
				userAgent = "oplive android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 7:
				userAgent = "sizhibo android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 8:
				userAgent = "onelive android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 9:
				userAgent = "bclive android v" + DTYPE_CURRENT_VERSION_NAME + "-" + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 10:
				userAgent = "ymlive android v " + DTYPE_CURRENT_VERSION_NAME + " - " + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			case 11:
				userAgent = "valvivio android v " + DTYPE_CURRENT_VERSION_NAME + " - " + DeviceUtils.getChannel(YZBApplication.getInstance());
				break;
			default:
				break;
		}
		return userAgent;
	}

	public static String urlEncode(String url) {
		// Null and empty input come back unchanged.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Uri.encode leaves letters, digits and "_-!.~'()*" alone and percent-encodes everything
		// else, so '&', '=' and ' ' in a value cannot break the query.
		String encodeUrl = Uri.encode(url);

		return encodeUrl;
	}

	/**
	 * Parse uri query string to hash map.
	 */
	public static Map<String, String> parseQuery(String uri) {
		// Values are not URL-decoded. A duplicate key keeps its last value, and "a=b=c" stores a
		// -> "b" because only the first two pieces of the split are used.
		Map<String, String> map = new HashMap<String, String>();
		String query = extractQuery(uri);
		if (query == null) {
			return map;
		}
		String[] queryParts = query.split("[&]");
		for (String queryPart : queryParts) {
			String[] queries = queryPart.split("[=]");
			if (queries.length > 1) {
				map.put(queries[0], queries[1]);
			} else if (!queries[0].isEmpty()) {
				map.put(queries[0], "");
			}

		}

		return map;
	}

	private static String extractQuery(String uri) {
		// uri must not be null, or trim throws NullPointerException.
		uri = uri.trim();
		String query = null;
		String[] queryParts = uri.split("[?]");
		if (uri.length() > 1 && queryParts.length > 1 && queryParts[1] != null) {
			query = queryParts[1];
		}
		return query;
	}

	public static String hmacSha1(String value, String key)
			throws NoSuchAlgorithmException,
			InvalidKeyException {
		// Get an hmac_sha1 key from the raw key bytes
		byte[] keyBytes = key.getBytes();
		// String.getBytes uses the platform default charset for both key and value. An empty key
		// makes SecretKeySpec throw IllegalArgumentException.
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		// Get an hmac_sha1 Mac instance and initialize with the signing key
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		// Compute the hmac on input data bytes
		byte[] rawHmac = mac.doFinal(value.getBytes());

		// HMAC-SHA1 yields 20 bytes, so the result is 40 lowercase hex characters.
		return toHex(rawHmac);

	}

	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private static String toHex(byte[] data) {
		final char[] chars =new char[2*data.length];
		for(int i=0; i < data.length; ++i) {
			// Masking with 0xff stops sign extension: byte -1 becomes 255 and is written as "ff",
			// not as a negative index.
			int bite = 0xff & data[i];
			int index = 2*i;
			// The high nibble goes first and the low nibble second, so 0x0a is written as "0a".
			chars[index] = HEX_DIGITS[bite >>> 4];
			chars[index + 1] = HEX_DIGITS[bite & 0xf];

		}
		return new String(chars);
	}

	public static String buildSortedQuery(Map<String, String> queryParams) {
		if (null == queryParams || queryParams.isEmpty()) {
			return "";
		}
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				queryParams.entrySet());

		// String.compareTo orders by UTF-16 code units, so uppercase keys sort before lowercase
		// ones. A null key throws NullPointerException here.
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
						return (o1.getKey().compareTo(o2.getKey()));
					}
				});
		
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < infoIds.size(); i++) {
			// The last entry gets no trailing '&'. Example: {b="2", a="x y"} gives "a=x%20y&b=2".
			// Empty values are kept and a null value is written as "null".
			if(i!=infoIds.size()-1) {
				query.append(infoIds.get(i).getKey()).append("=");
				query.append(urlEncode(infoIds.get(i).getValue())).append("&");
			}else{
				query.append(infoIds.get(i).getKey()).append("=");
				query.append(urlEncode(infoIds.get(i).getValue()));
			}
		}
		return query.toString();
	}

	public static String signParams(Map<String, String> params, String key) {
		// Sorting first makes the signature independent of the map's iteration order.
		String paramString = buildSortedQuery(params);
		String sign = "";
		// Any failure, such as an empty key or a missing algorithm, is printed and leaves the sign
		// as an empty string.
		try {
			sign = hmacSha1(paramString, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
}
