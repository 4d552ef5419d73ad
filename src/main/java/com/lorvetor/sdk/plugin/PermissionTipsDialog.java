/*
 * Builds a consent dialog entirely in code: a title, a notice, a checkbox row whose text holds two
 * tappable agreement links, and a cancel/confirm button row. Ticking the checkbox sets mIsRead,
 * which the confirm button reads to decide between calling the yes listener and showing a toast,
 * while cancel ends the process. The two links open UserAgreement with a type extra of 0 or 1.
 * Outside touches and all keys are ignored, so the dialog stays until the yes listener or other
 * code dismisses it. Listeners are read at click time, so setting them after show still takes
 * effect.
 */
package com.lorvetor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <p>文件描述：权限弹窗<p>
 */
@SuppressLint("NewApi")
public class PermissionTipsDialog extends Dialog {
    private Context mContext;
    /**
     * False until the checkbox is ticked; unticking clears it again, so confirm is refused again.
     */
    private boolean mIsRead;
    private CheckBox mCheckBox;
    private Button mSureButton;
    private TextView mCheckBoxTextView;
    private TextView mMessageTextView;
    private TextView mTitleTextView;
    private Button mCancelButton;
    private onNoOnclickListener noOnclickListener;
    private  int screenOrientation;
    private onYesOnclickListener yesOnclickListener;

    public PermissionTipsDialog(@NonNull Context context, int screenOrientation) {
        // Uses the device's default light dialog theme without an action bar.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.mContext = context;
        this.screenOrientation = screenOrientation;
    }
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root fills the window (see the content params below) with a nearly transparent white
        // background, since 11 is the alpha byte of the ARGB colour.
        RelativeLayout mRootLayout =new RelativeLayout(mContext);
        mRootLayout.setBackgroundColor(Color.parseColor("#11ffffff"));
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        // The content column spans the root's width and grows with its children, which are stacked
        // in the order they are added.
        RelativeLayout.LayoutParams mLinearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(mLinearLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mTitleTextView=new TextView(mContext);
        mTitleTextView.setText("温馨提示");
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setTextColor(Color.parseColor("#38ADFF"));
        mTitleTextView.setTextSize(16);
        LinearLayout.LayoutParams mTitleTextViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mTitleTextViewLp.gravity =Gravity.CENTER;
        // Margins here and below are raw pixels, while setTextSize takes sp, so spacing and text
        // scale differently across screen densities.
        mTitleTextViewLp.topMargin=20;
        mTitleTextView.setLayoutParams(mTitleTextViewLp);
        mLinearLayout.addView(mTitleTextView);

        TextView mMessageTitleTextView=new TextView(mContext);
        mMessageTitleTextView.setText("\n" +
                "为了保护您的个人信息和隐私，请认真阅读以下协议：");
        LinearLayout.LayoutParams mMessageTitleTextViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mMessageTitleTextViewLp.gravity =Gravity.CENTER;
        mMessageTitleTextViewLp.leftMargin=30;
        mMessageTitleTextViewLp.rightMargin=20;
        mMessageTitleTextView.setLayoutParams(mMessageTitleTextViewLp);
        mLinearLayout.addView(mMessageTitleTextView);

        LinearLayout mCheckBoxLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mCheckBoxLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCheckBoxLinearLayout.setLayoutParams(mCheckBoxLinearLayoutParams);
        // Gravity and height are set on the params object after it was attached; this still
        // applies because the view keeps the same object and is measured later. The row is 150 px
        // tall.
        mCheckBoxLinearLayoutParams.gravity=Gravity.CENTER;
        mCheckBoxLinearLayout.setBackgroundColor(Color.parseColor("#11ffffff"));
        mCheckBoxLinearLayoutParams.height=150;
        mCheckBoxLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        mCheckBox=new CheckBox(mContext);
        mCheckBox.setScaleX(0.6f);//设置默认空间大小缩放比例
        mCheckBox.setScaleY(0.6f);
        mCheckBoxTextView = new TextView(mContext);
        // Placeholder text; initEvent replaces it with the spanned version carrying the links.
        mCheckBoxTextView.setText("我已阅读并同意《用户协议》和《隐私协议》");
        mCheckBoxLinearLayout.addView(mCheckBox);
        mCheckBoxLinearLayout.addView(mCheckBoxTextView);

        LinearLayout mButtonLinearLayout =new LinearLayout(mContext);
        RelativeLayout.LayoutParams mButtonLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mButtonLinearLayout.setBackgroundColor(Color.parseColor("#11f1f1f1"));
        mButtonLinearLayout.setLayoutParams(mButtonLayoutParams);
        mButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        mLinearLayout.addView(mCheckBoxLinearLayout);
        View mHorizontalDivider=new View(mContext);
        mHorizontalDivider.setBackgroundColor(Color.parseColor("#E4E4E4"));
        RelativeLayout.LayoutParams mHorizontalDividerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        mHorizontalDividerLayoutParams.topMargin=15;
        mHorizontalDivider.setLayoutParams(mHorizontalDividerLayoutParams);
        mLinearLayout.addView(mHorizontalDivider);
        mLinearLayout.addView(mButtonLinearLayout);

        mCancelButton =new Button(mContext);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setBackgroundColor(Color.parseColor("#11f1f1f1"));
        mCancelButton.setText("取消");
        mCancelButton.setLines(1);
        mCancelButton.setTextColor(Color.parseColor("#7D7D7D"));
        mCancelButton.setTextSize(16);
        // Zero width with weight 1 on both buttons splits the row's width evenly between them,
        // minus the margins and the 1 px divider.
        LinearLayout.LayoutParams mCancelButtonLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mCancelButtonLayoutParams.leftMargin=10;
        mCancelButton.setLayoutParams(mCancelButtonLayoutParams);
        mButtonLinearLayout.addView(mCancelButton);

        View mVerticalDivider=new View(mContext);
        mVerticalDivider.setBackgroundColor(Color.parseColor("#E4E4E4"));
        LinearLayout.LayoutParams mVerticalDividerLayoutParams = new LinearLayout.LayoutParams(1,120);
        mVerticalDivider.setLayoutParams(mVerticalDividerLayoutParams);
        mButtonLinearLayout.addView(mVerticalDivider);

        mSureButton =new Button(mContext);
        mSureButton.setGravity(Gravity.CENTER);
        // Removing the background leaves the confirm button flat over the row's colour.
        mSureButton.setBackground(null);
        mSureButton.setText("确定");
        mSureButton.setLines(1);
        mSureButton.setTextColor(Color.parseColor("#38ADFF"));
        mSureButton.setTextSize(16);
        LinearLayout.LayoutParams mSureButtonLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mSureButtonLayoutParams.rightMargin=10;
        mSureButton.setLayoutParams(mSureButtonLayoutParams);
        mButtonLinearLayout.addView(mSureButton);

        // Only the column is added to the root; the button row and the divider sit inside the
        // column.
        mRootLayout.addView(mLinearLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(mRootLayout, layoutParams);

        // With outside touches ignored and the key listener below consuming every key, back
        // included, the user can leave only through the buttons.
        setCanceledOnTouchOutside(false);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks each key event as handled, so the dialog's default back-key
                // cancel never runs.
                return true;
            }
        });

        // Must run after the views exist, since it attaches listeners to the fields created above.
        initEvent();
    }


    private void initEvent() {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsRead = isChecked;
            }
        });

        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tick only the toast appears; with one the dialog does nothing itself,
                // leaving dismissal to the yes listener, and a missing listener makes the click a
                // no-op.
                if(mIsRead){
                    if(yesOnclickListener!=null){
                        yesOnclickListener.onYesOnclick();
                    }
                }else{
                    Toast.makeText(mContext,"请先同意用户协议和隐私协议！",Toast.LENGTH_LONG).show();
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Ends the whole process outright instead of dismissing the dialog.
                    System.exit(0);
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder();
        String mTips = "我已阅读并同意《用户协议》和《隐私协议》";
        style.append(mTips);
        // Opens UserAgreement with type 0, which it reads as the user agreement; the privacy span
        // below passes 1.
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserAgreement.class);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("type",0);
                mContext.startActivity(intent);
            }
        };
        ClickableSpan privateClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserAgreement.class);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        };
        // Span bounds come from the marker text itself: the prefix is 7 characters, so the first
        // link covers 7 to 13 and the second, after one joining character, 14 to 20. If a marker
        // is edited out, indexOf gives -1 and setSpan rejects the negative start.
        int userIdx1 = mTips.indexOf("《用户协议》");
        int userIdx2 = userIdx1 + "《用户协议》".length();
        int privIdx1 = mTips.indexOf("《隐私协议》");
        int privIdx2 = privIdx1 + "《隐私协议》".length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        style.setSpan(userAgreement, userIdx1, userIdx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privateClick, privIdx1, privIdx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCheckBoxTextView.setText(style);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
