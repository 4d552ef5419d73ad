/*
 * Shows either the user agreement or the privacy policy in a web view, chosen by the type extra
 * the consent dialog sets; both buttons just close the screen and return to the caller.
 */
package com.lorvetor.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * <p>文件描述：用户协议<p>
 */
public class UserAgreement extends Activity {
    private Button readBtn;//已阅读
    private Button unAcceptBtn;//取消
    private WebView myWebView;//web容器
    private TextView agreement;//协议文本框
    private int agreementType=0;//0-用户协议 1-隐私协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are looked up by name at run time in the app's own package, so those
        // resource names must exist in the host app.
        setContentView(getResources().getIdentifier("xw_user_agreement","layout",getPackageName()));
        myWebView = (WebView) findViewById(getResources().getIdentifier("xw_private_agreement","id",getPackageName()));
        agreement = (TextView) findViewById(getResources().getIdentifier("st_agreementTv","id",getPackageName()));
        readBtn = (Button) findViewById(getResources().getIdentifier("st_read","id",getPackageName()));
        unAcceptBtn = (Button) findViewById(getResources().getIdentifier("st_unAccept","id",getPackageName()));
        // Lets the agreement text scroll inside its own view.
        agreement.setMovementMethod(new ScrollingMovementMethod());
        agreementType = getIntent().getIntExtra("type",0);
        // Any type other than 0 counts as the privacy policy, which also hides the agreement text
        // and the cancel button; a missing extra defaults to 0.
        if(agreementType==0){
            myWebView.loadUrl(VivoSDKPlugin.getUserUrl());
            setTitle("用户使用协议");
        }else{
            setTitle("用户隐私协议");
            agreement.setVisibility(View.GONE);
            unAcceptBtn.setVisibility(View.GONE);
            myWebView.loadUrl(VivoSDKPlugin.getPrivateUrl());
        }
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreement.this.finish();
            }
        });
        unAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreement.this.finish();
            }
        });
    }
}
