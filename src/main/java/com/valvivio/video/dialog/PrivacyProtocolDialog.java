/*
 * Shows either the user agreement or the privacy policy as full-screen HTML text, chosen by the
 * flag passed to the constructor. The constructor sets up the window, binds the title, content and
 * close views, and fills the content from a text asset that loadProtocolText reads. showProtocol
 * builds and shows it from an activity in one call. Back, the close icon and an outside tap all
 * dismiss it.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivacyProtocolDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;
    /**
     * Chooses both the asset file and whether the title is replaced; true keeps the title from the
     * layout.
     */
    private boolean isUserAgreement;


    public PrivacyProtocolDialog(@NonNull Context context, boolean isUserAgreement) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_private_protocal);
        this.isUserAgreement = isUserAgreement;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_titile);
        contentView = findViewById(R.id.private_content);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(v -> dismiss());
        // For the privacy variant the title becomes the last four characters of the private_notice
        // string. A string shorter than four characters would make substring throw.
        if (!isUserAgreement) {
            String content = getContext().getString(R.string.private_notice);
            titleView.setText(content.substring(content.length() - 4));
        }
        String text = loadProtocolText(context);
        // The fromHtml overload that takes flags exists only from API 24, so older devices use the
        // one-argument form.
        contentView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, 1) : Html.fromHtml(text));
    }

    /**
     * Reads the whole asset into one string. readLine drops line endings, so lines are joined with
     * no separator and any line breaks must come from the HTML tags. A read error is printed and
     * an empty string is returned, which shows as blank content.
     */
    private String loadProtocolText(Context context) {
        InputStream input = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        String fromHtml = "";
        try {
            StringBuffer buffer = new StringBuffer();
            if (isUserAgreement) {
                input = context.getAssets().open("user_proto.txt");
            } else {
                input = context.getAssets().open("private_proto_ellite.txt");
            }
            streamReader = new InputStreamReader(input);
            reader = new BufferedReader(streamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            fromHtml = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (streamReader != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return fromHtml;
    }


    /**
     * Back calls dismiss directly instead of the default cancel path, so no cancel listener is
     * notified.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static void showProtocol(Activity activity, boolean isUserAgreement) {
        new PrivacyProtocolDialog(activity, isUserAgreement).show();
    }

}
