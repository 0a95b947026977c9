/*
 * Shows a web page whose title and address come in the "title" and "url" extras, inside an X5
 * WebView with a JavaScript bridge and address interception. init decodes the title and passes any
 * address without an http or https prefix through Utils.decodeUrl. It then appends the activity
 * and isnew parameters and loads the page only if Utils.isSafeUrl accepts it.
 * UrlInterceptWebViewClient handles every navigation itself: it closes the screen, opens in-app
 * screens or external apps, or loads safe http pages in place. The chrome client swaps the WebView
 * with a full-screen view in the same parent, and onDestroy tears the WebView down and clears all
 * cookies.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.provider.ChatProvider.CustomerServiceHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SslWebViewClient;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener
	{
	private TextView titleView;
	private String title;// 标题
	private String url;// 网页URL
	private SJWebView webView;// 网页视图
	private LinearLayout webContainer;// 网页容器
	private Button backButton;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) 
	@Override
	@TargetApi(19)
	public void init() {
		//获取传过来的标题
		title=getIntent().getStringExtra("title");
		try {
			// The title is expected to be URL-encoded; if decoding throws, the raw extra is kept.
			title=URLDecoder.decode(title,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//获取网页的地址
		url=getIntent().getStringExtra("url");
		// A missing url becomes empty so the string checks below can run.
		if(url == null){
			url = "";
		}
		// Addresses without an http or https prefix are treated as encoded and decoded; any
		// failure leaves an empty address.
		if(url != null && !url.startsWith("http:") && !url.startsWith("https:")){
			try{
			url = Utils.decodeUrl(url);
			}catch(Exception e){
				url = "";
			}
		}
		String flag="&";
		if(!url.contains("?")){
			flag="?";
		}
		url = url + flag + "activity="+Utils.getActivityParam(this)+"&isnew=1";
		//显示网页标题
		titleView=(TextView) findViewById(R.id.tv_nav_title);
		titleView.setText(title);
		titleView.setSelected(true);
		webView=new SJWebView(this);
		UrlInterceptWebViewClient webclient=new UrlInterceptWebViewClient(this);
		webView.setWebViewClient(webclient);
		webView.setWebChromeClient(chromeClient);
		// Exposes JsBridge to page scripts under the name elbedex.
		webView.addJavascriptInterface(new JsBridge(this), "elbedex");
		// An address the safety check rejects is not loaded; a toast is shown and the page stays
		// blank.
		if (Utils.isSafeUrl(url)) {
			webView.loadUrl(url);
		} else {
			Utils.showToastMessage("不安全的链接，无法加载！");
		}
		webContainer=(LinearLayout) findViewById(R.id.setting_help_html);
		
		webContainer.addView(webView);
		
		backButton= (Button) findViewById(R.id.btn_nav_left);
		backButton.setOnClickListener(this);

		StatusBarUtils.setTranslucentStatus(this,null);
		View temp = findViewById(R.id.view_immersive_title_bar);
		// Sizes the immersive title bar spacer to the status bar height so the title sits below
		// the status bar.
		temp.getLayoutParams().height = StatusBarUtils.getStatusBarHeight();
		StatusBarUtils.setTitleBarBackground(this,temp, getResources().getDrawable(R.drawable.navigationbar_bg),true);
	}

	@Override
	public void refresh(Object... params) {
		
	}

	/**
	 * Field initialisers run when the activity is constructed, so this client already exists when
	 * init hands it to the WebView.
	 */
	private  WebChromeClient chromeClient=new WebChromeClient(){
		private View customView = null;
		private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
		@Override
		public void onHideCustomView() {
			if (customView != null) {
				if (customViewCallback!=null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				ViewGroup viewGroup = (ViewGroup) customView.getParent();
				viewGroup.removeView(customView);
				viewGroup.addView(webView);
				customView = null;
			}
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// While a previous callback is still held, a new request only tells that callback the
			// view is hidden and clears it; the new view is not shown.
			if(customViewCallback!=null)
			{
				customViewCallback.onCustomViewHidden();
				customViewCallback=null;
				return;
			}
			// Replaces the WebView with the full-screen view in the same parent; onHideCustomView
			// reverses the swap.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			customView=view;
			customViewCallback=callback;
		}
	};
	
	public class UrlInterceptWebViewClient extends SslWebViewClient{

		public UrlInterceptWebViewClient(Context c){
			
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// The exit link closes this screen.
			if (url.equalsIgnoreCase("yujia://webview/exit")) {
				finish();
				return true;
			}
			
			// startPerform links are consumed with no action.
			if (url.contains("yujia://startPerform")) {
				return true;
			}

			//应用内协议链接，解析后跳转
			if(url.startsWith("showself")){

				Intent intent = null;
				try {
					intent = DeepLinkHelper.parseUrlToIntent(url,ServiceCenterActivity.this);
				}catch (Exception e){
					e.printStackTrace();
				}
				if(intent!= null){
					DeepLinkHelper.startActivity(ServiceCenterActivity.this,intent);
				}
				return true;
			}

			// Other schemes go to whichever app handles them; if none does, the
			// ActivityNotFoundException is logged and the page stays as it is.
			if(!url.startsWith("http:") && !url.startsWith("https:")){
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(Utils.isSafeUrl(url)){
				view.loadUrl(url);
			}
			else{
				Utils.showToastMessage("不安全的链接，无法加载！");
			}
			
		    // Every branch returns true, so the WebView never navigates on its own; safe http
		    // pages load only through the explicit loadUrl above.
		    return true;
		}
	}
	
	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		private boolean isSimReady() {
			try{
				// True only when the SIM reports the ready state; any exception counts as not
				// ready.
				return TelephonyManager.SIM_STATE_READY == ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSimState();
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}

		@JavascriptInterface
		public void startTel(String tel){
			// Blank numbers are ignored; ACTION_DIAL opens the dialer with the trimmed number
			// without placing the call.
			if (tel != null && tel.trim().length() > 0) {
				if (isSimReady()) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel.trim()));
					startActivity(intent);
				} else {
					Toast.makeText(context, "SIM卡不可用", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		@JavascriptInterface
		public void startQQ(String qq){
			CustomerServiceHelper.getInstance().startChat(ServiceCenterActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_nav_left:
				ServiceCenterActivity.this.finish();
				break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldisplay);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the WebView before destroying it and clears cookies afterwards; createInstance
		// sets up the cookie sync manager before CookieManager is used.
		webView.removeAllViews();
		webContainer.removeAllViews();
		webView.destroy();
		webView=null;
		super.onDestroy();
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and leaves the screen only when there is no
		// history.
		if ((keyCode==KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onPause() {
		try {
			// The WebView's onPause and onResume are called by reflection; if the call fails, the
			// error is logged and the activity lifecycle continues.
			webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		try {
			webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
