/*
 * Finds a lens circle in a frame. The frame is scaled so the first component of its size becomes
 * 640, passed through a fixed chain of filters, and searched for contours. The search picks the
 * contour whose least-squares circle lies near the expected circle from image.lenParam and has the
 * closest radius, refits it on its convex hull, and scales the result back. The Bitmap entry point
 * converts to a Mat and dispatches on image.device to the 360 or the default search. Both searches
 * write the contours and height fields, so calls on one instance must not overlap. Drawing,
 * JPEG-saving and cropping helpers support inspecting results.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GLUtils {
	/**
	 * Filled by findContours in each search, read again by index for the hull refit, and emptied
	 * before the search returns.
	 */
	private List<MatOfPoint> contours;
	/**
	 * Set per search from the reduced image, so the half, third and diameter thresholds are in
	 * reduced-pixel units.
	 */
	private int height;
	List<Point> points = new ArrayList<Point>();

	private CircleStruct fitCircleFromContour(int index, MatOfPoint contour) {
		return fitCircle(index, contourPoints(contour));
	}

	/**
	 * Fits x^2 + y^2 + a*x + b*y + c = 0 by least squares. For example, (1,0), (0,1), (-1,0) and
	 * (0,-1) give A1 = B2 = 8, B1 = D1 = D2 = 0, so a = b = 0, the centre is (0,0), the root is
	 * sqrt(4) = 2 and dr is 1. The index argument does not enter the computation.
	 */
	private CircleStruct fitCircle(int index, Point fitdata[]) {

		CircleStruct cs = new CircleStruct();
		cs.cx = 0;
		cs.cy = 0;
		cs.dr = 0;
		// Three points are the fewest that fix a, b and c, so shorter input returns the zeroed
		// circle.
		if (fitdata.length < 3) {
			Log.d("", "Error: fit data number is less than 3!\n");
			return cs;
		}

		double sumx = 0.0;
		double sumy = 0.0;
		double sumx2 = 0.0;
		double sumy2 = 0.0;
		double sumx3 = 0.0;
		double sumy3 = 0.0;
		double sumxy = 0.0;
		double sumxy2 = 0.0;
		double sumx2y = 0.0;

		for (int i = 0; i < fitdata.length; i++) {
			sumx += fitdata[i].x;
			sumy += fitdata[i].y;
			sumx2 += fitdata[i].x * fitdata[i].x;
			sumy2 += fitdata[i].y * fitdata[i].y;
			sumx3 += fitdata[i].x * fitdata[i].x * fitdata[i].x;
			sumy3 += fitdata[i].y * fitdata[i].y * fitdata[i].y;
			sumxy += fitdata[i].x * fitdata[i].y;
			sumxy2 += fitdata[i].x * fitdata[i].y * fitdata[i].y;
			sumx2y += fitdata[i].x * fitdata[i].x * fitdata[i].y;
		}
		// least-squares fit of x^2 + y^2 + a*x + b*y + c = 0
		double n = fitdata.length;
		double A1 = n * sumx2 - sumx * sumx;
		double B1 = sumxy * n - sumx * sumy;
		double C1 = sumx2 + sumy2;
		double D1 = sumx3 * n + sumxy2 * n - C1 * sumx;
		double B2 = n * sumy2 - sumy * sumy;
		double D2 = sumx2y * n + sumy3 * n - C1 * sumy;
		// Cramer's rule on the two normal equations left after c is eliminated gives a in cxreal
		// and b in cyreal.
		double cxreal = (D2 * B1 - D1 * B2) / (B2 * A1 - B1 * B1);
		double cyreal = (D2 * A1 - D1 * B1) / (B1 * B1 - B2 * A1);
		// The centre of the implicit circle is (-a/2, -b/2).
		cs.cx = (float) (cxreal / -2.0);
		cs.cy = (float) (cyreal / -2.0);
		// The diameter is sqrt(a^2 + b^2 - 4c), with c = -(sumx2 + sumy2 + a*sumx + b*sumy)/n from
		// summing the equation over all points, which is why the sign flips twice.
		double dr = Math.sqrt(cxreal * cxreal + cyreal * cyreal
				- -(sumx * cxreal + sumy * cyreal + sumx2 + sumy2) / n * 4.0);

		cs.dr = (float) (dr / 2);

		return cs;

	}

	/**
	 * Search for 360 devices. errand is a tolerance in original pixels, and M0 does not enter the
	 * computation.
	 */
	public CircleStruct findBestCircleFrom360Image(Mat srcImage, Image image,
			int M0, int errand) {
		long start = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct init_cs = new CircleStruct();
		// If m() returns 1920, imgDecline is 1/3, and every original-pixel quantity below is
		// multiplied by it to reach reduced coordinates.
		float imgDecline = 640f / srcImage.m();
		init_cs.cx = image.lenParam.get(0).centerx;
		init_cs.cy = image.lenParam.get(0).centery;
		init_cs.dr = image.lenParam.get(0).dr;
		Size size = new Size(srcImage.m() * imgDecline, srcImage.l()
				* imgDecline);
		Mat reduced_image = new Mat(size, srcImage.k());
		Imgproc.a(srcImage, reduced_image, size);
		srcImage.g();
		// The expected radius and tolerance are moved into reduced units so they can be compared
		// with the contour fits.
		float Init_r = init_cs.dr * imgDecline;
		float init_errand = (float) errand * imgDecline;
		CircleStruct reduced_cs = new CircleStruct();
		reduced_cs.cx = init_cs.cx * imgDecline;
		reduced_cs.cy = init_cs.cy * imgDecline;
		reduced_cs.dr = init_cs.dr * imgDecline;

		height = reduced_image.l();
		Mat dstImage = new Mat();
		Mat Hierarchy = new Mat();
		Imgproc.a(reduced_image, dstImage, 7);
		reduced_image.g();
		Size gaussSize = new Size(5, 5);
		Imgproc.a(dstImage, dstImage, gaussSize, 5.0);
		Imgproc.a(dstImage, dstImage, new Mat());
		Imgproc.b(dstImage, dstImage, new Mat());
		// // canny边缘检测
		Imgproc.a(dstImage, dstImage, 5.0, 50.0);

		Imgproc.a(dstImage, dstImage, gaussSize, 5.0);

		// Get the edge of image
		Imgproc.findContours(dstImage, contours, Hierarchy, 1, 1);
		dstImage.g();
		CircleStruct tmp_min_cs = new CircleStruct();

		float R_min = 100000000;

		int max_index = -1;

		// The gate is the diagonal of an errand-by-errand square. With errand 30 and imgDecline
		// 1/3 it is 10 * 1.414, about 14.1 reduced pixels between the enclosing-circle centre and
		// the expected centre.
		float tmp_R_min = init_errand * (float) Math.sqrt(2);

		for (int i = 0; i < contours.size(); i++) {

			Point center = new Point();
			float[] radius = { 0 };

			{
				
				MatOfPoint2f mat = new MatOfPoint2f();
				contours.get(i).a(mat, CvType.CV_32FC2);
				Imgproc.minEnclosingCircle(mat, center, radius);

				float a = (float) Math
						.sqrt(((center.x - reduced_cs.cx) * (center.x - reduced_cs.cx) + (center.y - reduced_cs.cy)
								* (center.y - reduced_cs.cy)));

				if (a < tmp_R_min) {

					CircleStruct tmp_cs = fitCircleFromContour(i,
							contours.get(i));

					// Keeps the fit whose radius is closest to the expected one. The strict <
					// means the earliest contour wins a tie.
					if (Math.abs(tmp_cs.dr - Init_r) < R_min) {

						R_min = Math.abs(tmp_cs.dr - Init_r);
						Log.d("tmp_min_cs",
								"tmp_min_cs.cx =" + tmp_cs.cx / imgDecline + "tmp_min_cs.cy ="
										+ tmp_cs.cy / imgDecline + ",tmp_min_cs.dr=" + tmp_cs.dr / imgDecline);
						tmp_min_cs = tmp_cs;
						max_index = i;

					}

				}
			}

		}

		CircleStruct best_cs = new CircleStruct();

		// With no contours at all, the expected circle is returned in original units, unscaled and
		// unchecked.
		if (contours.size() == 0) {
			return init_cs;
		}

		best_cs = tmp_min_cs;

		MatOfInt hull = new MatOfInt();
		// A value of -1 means no contour passed the gate, so best_cs stays the freshly built
		// tmp_min_cs and is not refit.
		if (max_index != -1) {

			// Hull indices point into the array from contourPoints, so only outer boundary points
			// take part in the final fit and concave dents drop out.
			Imgproc.convexHull(contours.get(max_index), hull);
			int[] index = hull.n();
			Point[] fitdata = contourPoints(contours.get(max_index));
			Point[] new_fitdata = new Point[index.length];
			for (int i = 0; i < index.length; i++) {
				new_fitdata[i] = fitdata[index[i]];
			}
			best_cs = fitCircle(0, new_fitdata);
		}

		// Only a circle wider than half the reduced height (integer division) is taken as found. A
		// smaller one is checked against the expected circle below.
		if (best_cs.dr > height / 2)

		{

			best_cs.cx = best_cs.cx / imgDecline;
			best_cs.cy = best_cs.cy / imgDecline;
			best_cs.dr = best_cs.dr / imgDecline;

		} else {

			Log.d("best_cs init", "best_cs.cx =" + init_cs.cx + "best_cs.cy =" + init_cs.cy + ",best_cs.dr="
					+ init_cs.dr + ",width=" + image.width + ",height="
					+ image.height);
			best_cs.dr = best_cs.dr / imgDecline;
			best_cs.cx = best_cs.cx / imgDecline;
			best_cs.cy = best_cs.cy / imgDecline;

			float delt_R = init_cs.dr;

			// The whole expected circle replaces the fit if either centre coordinate is off by
			// errand or more. With errand 20 and expected cx 500, a fitted cx of 515 is kept and
			// 520 is replaced.
			if ((!(errand > Math.abs(best_cs.cx - init_cs.cx)))
					|| (!(errand > Math
							.abs(best_cs.cy - init_cs.cy)))) {
				best_cs = init_cs;
			}

			// The radius alone is replaced when it differs by more than errand. After a full
			// fallback the difference is zero, so this has no effect.
			if ((errand) < (Math.abs(delt_R - best_cs.dr))) {
				best_cs.dr = delt_R;
			}
		}

		Hierarchy.g();
		contours.removeAll(contours);
		long end = System.currentTimeMillis();

		Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy + ",best_cs.dr=" + best_cs.dr
				+ ",width=" + image.width + ",height=" + image.height
				+ "public_errand" + errand);
		Log.d("", "times=" + (end - start));
		return best_cs;
	}

	/**
	 * Default search. It differs from the 360 one by preferring circles whose diameter is under
	 * the reduced height, accepting radii over a third of it, and clamping the result vertically
	 * inside the image.
	 */
	public CircleStruct findBestCircleFromImage(Mat srcImage, Image image,
			int M0, int errand) {
		long start = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct init_cs = new CircleStruct();
		float imgDecline = 640f / srcImage.m();
		init_cs.cx = image.lenParam.get(0).centerx;
		init_cs.cy = image.lenParam.get(0).centery;
		init_cs.dr = image.lenParam.get(0).dr;
		Size size = new Size(srcImage.m() * imgDecline, srcImage.l()
				* imgDecline);
		Mat reduced_image = new Mat(size, srcImage.k());
		Imgproc.a(srcImage, reduced_image, size);
		srcImage.g();
		float Init_r = init_cs.dr * imgDecline;
		float init_errand = (float) errand * imgDecline;
		CircleStruct reduced_cs = new CircleStruct();
		reduced_cs.cx = init_cs.cx * imgDecline;
		reduced_cs.cy = init_cs.cy * imgDecline;
		reduced_cs.dr = init_cs.dr * imgDecline;

		height = reduced_image.l();
		Mat dstImage = new Mat();
		Mat Hierarchy = new Mat();
		Imgproc.a(reduced_image, dstImage, 7);
		reduced_image.g();

		Size gaussSize = new Size(5, 5);
		Imgproc.a(dstImage, dstImage, gaussSize, 5.0);
		Imgproc.a(dstImage, dstImage, new Mat());
		Imgproc.b(dstImage, dstImage, new Mat());
		// // canny边缘检测
		Imgproc.a(dstImage, dstImage, 5.0, 50.0);
		Imgproc.a(dstImage, dstImage, gaussSize, 5.0);

		// // Get the edge of image
		Imgproc.findContours(dstImage, contours, Hierarchy, 1, 1);
		dstImage.g();

		CircleStruct best_cs = new CircleStruct();

		CircleStruct tmp_min_cs = new CircleStruct();

		float R_min = 100000000;
		// A second record that tracks the closest-radius fit among those whose diameter is under
		// height, alongside the unrestricted one in R_min.
		float best_R_min = 100000000;

		float tmp_R_min = init_errand * (float) Math.sqrt(2);
		int max_index = -1;
		int max_min_index = -1;
		for (int i = 0; i < contours.size(); i++) {

			Point center = new Point();
			float[] radius = { 0 };

			{
				MatOfPoint2f mat = new MatOfPoint2f();
				contours.get(i).a(mat, CvType.CV_32FC2);
				Imgproc.minEnclosingCircle(mat, center, radius);

				float a = (float) Math
						.sqrt(((center.x - reduced_cs.cx) * (center.x - reduced_cs.cx) + (center.y - reduced_cs.cy)
								* (center.y - reduced_cs.cy)));

				if (a < tmp_R_min) {

					CircleStruct tmp_cs = fitCircleFromContour(i,
							contours.get(i));

					if (Math.abs(tmp_cs.dr - Init_r) < R_min) {

						R_min = Math.abs(tmp_cs.dr - Init_r);
						Log.d("tmp_min_cs",
								"tmp_min_cs.cx =" + tmp_cs.cx / imgDecline + "tmp_min_cs.cy ="
										+ tmp_cs.cy / imgDecline + ",tmp_min_cs.dr=" + tmp_cs.dr / imgDecline);
						tmp_min_cs = tmp_cs;
						max_min_index = i;

					}
					// 只接受直径小于图像高度的圆
					if ((Math.abs(tmp_cs.dr - Init_r) < best_R_min)
							&& (tmp_cs.dr * 2 < height)) {
						{
							best_R_min = Math.abs(tmp_cs.dr - Init_r);
							Log.d("min_cs",
									"min_cs.cx =" + tmp_cs.cx / imgDecline + "min_cs.cy ="
											+ tmp_cs.cy / imgDecline + ",min_cs.dr=" + tmp_cs.dr / imgDecline);
							best_cs = tmp_cs;
							max_index = i;
						}

					}
				}
			}

		}

		if (contours.size() == 0) {
			return init_cs;
		}

		// If the restricted pick has a radius under 5 reduced pixels, the unrestricted
		// closest-radius fit and its index are used instead.
		if (best_cs.dr < 5) {
			best_cs = tmp_min_cs;
			max_index = max_min_index;
		}

		MatOfInt hull = new MatOfInt();
		if (max_index != -1)

		{
			Imgproc.convexHull(contours.get(max_index), hull);
			int[] index = hull.n();
			Point[] fitdata = contourPoints(contours.get(max_index));
			Point[] new_fitdata = new Point[index.length];
			for (int i = 0; i < index.length; i++) {
				new_fitdata[i] = fitdata[index[i]];
			}
			best_cs = fitCircle(0, new_fitdata);
		}

		// The threshold here is a third of the reduced height, against a half in the 360 search.
		if (best_cs.dr > height / 3)

		{

			best_cs.cx = best_cs.cx / imgDecline;
			best_cs.cy = best_cs.cy / imgDecline;
			best_cs.dr = best_cs.dr / imgDecline;

		} else {

			Log.d("best_cs init", "best_cs.cx =" + init_cs.cx + "best_cs.cy =" + init_cs.cy + ",best_cs.dr="
					+ init_cs.dr + ",width=" + image.width + ",height="
					+ image.height);
			best_cs.dr = best_cs.dr / imgDecline;
			best_cs.cx = best_cs.cx / imgDecline;
			best_cs.cy = best_cs.cy / imgDecline;

			float delt_R = init_cs.dr;

			if ((!(errand > Math.abs(best_cs.cx - init_cs.cx)))
					|| (!(errand > Math
							.abs(best_cs.cy - init_cs.cy)))) {
				best_cs = init_cs;
			}

			if ((errand) < (Math.abs(delt_R - best_cs.dr))) {
				best_cs.dr = delt_R;
			}
		}

		// Stops the circle at the top edge. With cy 100 and dr 150, dr becomes 100.
		if ((best_cs.cy - best_cs.dr) <= 0) {
			best_cs.dr = best_cs.cy;
		}

		// Stops the circle at the bottom edge. With image.height 1000, cy 900 and dr 150, 1050 >=
		// 1000, so dr becomes 100.
		if ((best_cs.cy + best_cs.dr) >= image.height) {
			best_cs.dr = image.height - best_cs.cy;
		}
		Hierarchy.g();
		contours.removeAll(contours);
		long end = System.currentTimeMillis();

		Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy + ",best_cs.dr=" + best_cs.dr
				+ ",width=" + image.width + ",height=" + image.height
				+ "public_errand" + errand);
		Log.d("", "times=" + (end - start));
		return best_cs;
	}

	/**
	 * Converts the bitmap into a new Mat that the chosen search consumes. image.device equal to
	 * 360 selects the 360 search, and any other value selects the default one.
	 */
	public CircleStruct findBestCircleFromImage(Bitmap bp, Image image,
			int M0, int errand) {
		Mat srcImage = new Mat();
		Utils.bitmapToMat(bp, srcImage);

		if(image.device==360)
			return findBestCircleFrom360Image(srcImage, image, M0, errand);
		else{
			//默认不为360设备
			return findBestCircleFromImage(srcImage, image, M0, errand);
		}

	}

	/**
	 * Both the plain fit and the hull refit read this array, and the hull indices are positions in
	 * it, so the two must see the same point order.
	 */
	private Point[] contourPoints(MatOfPoint e) {

		return e.n();

	}

	/****
	 * * 函数名称： drawCircle 参数： bp of bitmap type x of float type radius of float
	 * type color of int type 描述：绘制圆圈，可自由改变圆圈半径，粗细和颜色
	 * Returns the bitmap drawn on: a copy when bp is immutable.
	 */
	public static Bitmap drawCircle(Bitmap bp, float x, float y, float radius,
			int thickness, int color) {

		// 创建该Bitmap对象的画布
		Canvas canvas;

		// Canvas needs a mutable bitmap. Callers must keep the returned bitmap, because an
		// immutable bp itself is left undrawn.
		if (bp.isMutable() == false) {
			canvas = new Canvas(bp = bp.copy(Bitmap.Config.ARGB_8888, true)); // 创建可操作的bitmap
		} else
			canvas = new Canvas(bp);

		Paint p = new Paint(); // 定义绘制的画笔
		p.setStyle(Paint.Style.STROKE); // 设置画笔为描边
		// 开启paint的抗锯齿效果
		p.setAntiAlias(true);
		p.setColor(color); // 画笔颜色
		// The stroke width is in bitmap pixels, and STROKE draws only the outline.
		p.setStrokeWidth(thickness); // 画笔大小
		// 绘制圆圈
		canvas.drawCircle(x, y, radius, p);
		return bp;
	}

	/***
	 * * 函数功能：在图像上绘制点
	 * Returns the bitmap drawn on: a copy when b is immutable.
	 */

	public Bitmap drawPoint(Bitmap b, List<Point> points) {
		Canvas canvas;

		if (b.isMutable() == false) {
			canvas = new Canvas(b = b.copy(Bitmap.Config.ARGB_8888, true)); // 创建可操作的bitmap
		} else
			canvas = new Canvas(b);

		Paint p = new Paint(); // 定义绘制的画笔
		p.setStyle(Paint.Style.STROKE); // 设置画笔为描边
		p.setAntiAlias(true); // 开启paint的抗锯齿效果
		p.setColor(Color.RED); // 画笔颜色
		p.setStrokeWidth(8); // 画笔大小

		// 绘制点
		for (int i = 0; i < points.size(); i++) {
			canvas.drawPoint((float) points.get(i).x,
					(float) points.get(i).y, p);
		}
		return b;
	}

	/***
	 * * 函数功能：在图像上每隔5个点绘制一个点
	 * Returns the bitmap drawn on: a copy when b is immutable.
	 */
	public Bitmap drawPoint(Bitmap b, Point[] points) {

		Canvas canvas;

		if (b.isMutable() == false) {
			canvas = new Canvas(b = b.copy(Bitmap.Config.ARGB_8888, true)); // 创建可操作的bitmap
		} else
			canvas = new Canvas(b);

		Paint p = new Paint(); // 定义绘制的画笔
		p.setStyle(Paint.Style.STROKE); // 设置画笔为描边
		p.setAntiAlias(true); // 开启paint的抗锯齿效果
		p.setColor(Color.RED); // 画笔颜色
		p.setStrokeWidth(3); // 画笔大小
		// Starts at index 0 and steps by 5, so 12 points draw indices 0, 5 and 10.
		for (int i = 0; i < points.length; i += 5) {
			canvas.drawPoint((float) points[i].x,
					(float) points[i].y, p);
		}
		return b;
	}

	/**
	 * Writes a JPEG at quality 90 into the zz folder under external storage, creating the folder
	 * if needed.
	 */
	public static void saveBitmap(Bitmap b, String assistant) {

		String tmpstr = assistant;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.US);

		String png = ".jpg";

		// The name is assistant, then the time in yyyy-MM-dd_HH-mm-ss form, then .jpg. Two saves
		// within the same second with the same prefix use one name.
		tmpstr += formatter.format(new Date()) + png;
		try {
			File path = Environment.getExternalStorageDirectory();
			File dirs = new File(path, "zz");
			if (!dirs.exists())
				dirs.mkdirs();
			File file = new File(dirs, tmpstr);
			file.createNewFile();
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			try {
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			} finally {
				// The stream is closed even if compress or flush throws.
				fos.close();
			}
		} catch (Exception e) {

			// Every failure, including a missing storage directory or permission, is only printed.
			// The caller gets no signal.
			e.printStackTrace();

		}

	}

	/**
	 * The Rect must lie within src. In standard OpenCV the result shares src's pixels rather than
	 * copying them, so writes to it show in src.
	 */
	public static Mat GetRoi(Mat src, int x, int y, int w, int h) {

		Rect roi = new Rect(x, y, w, h);
		
		Mat dst = new Mat(src, roi);

		return dst;

	}
}
