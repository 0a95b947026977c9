/*
 * Hosts a recharge and product web page in an X5 WebView and connects it to native payment,
 * navigation and dialing. init reads the title, url and type from the intent, checks the url and
 * appends a parameter to it. It then builds the WebView with a client that handles showself links
 * for going back, paying, recharging and opening in-app pages, plus a JavaScript bridge. When
 * product_page is set, a task also fetches the balance and convert data, which refresh stores for
 * the convert button that opens ConvertActivity. A PayAction success event, or a return from
 * ConvertActivity, reloads both the product data and the page. onDestroy tears the WebView down
 * and clears cookies.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.service.RequestTask;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.PayAction;
import com.alsania.utils.pay.PayHelper;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.utils.pay.ReloadListener;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SslWebViewClient;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comment：产品列表
 */
public class HtmlProductsActivity extends BaseActivity implements View.OnClickListener
{
	private String url;
	private String title;
	private SJWebView webView;
	private Button backButton;
	private TextView titleView, rightTextView;
	private LinearLayout helpContainer;
	/**
	 * This stays null until a product response carries a "convert" entry, and is reset to null
	 * before each reload, so the convert button does nothing until fresh data arrives.
	 */
	private JSONArray convertArray;
	/**
	 * Set from the last appPay link, staying 0 when no product matched, and reported in the
	 * pay-success tracking event.
	 */
	private int productId = 0;
	private int money;
	private int diamond;
	/**
	 * Read from the intent; appendUrlParams uses it to pick the query parameter name.
	 */
	private int type;
	private boolean productPage;
	/**
	 * finishOnBack is set by a clearhistory link so that back closes the activity instead of
	 * walking web history; loading blocks duplicate product requests until refresh runs;
	 * clearHistoryPending is checked in doUpdateVisitedHistory.
	 */
	private boolean finishOnBack, loading, clearHistoryPending;

	private PayHelper payHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldisplay);
		StatusBarUtils.setImmersive(this, findViewById(R.id.view_immersive_title_bar));
		StatusBarUtils.setLightStatusBar(this);
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init()
	{
		EventTracker tracker = EventTracker.getInstance();
		EventBuilder builder = EventBuilder.create();
		builder.setModule("Bank");
		builder.setPage("ChargeHome");
		builder.setElement("ProductList");
		builder.setAction(EventAction.View);
		tracker.track(builder.build());

		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		try
		{
			// If decoding fails, including when the title extra is missing, the raw value is kept.
			title = URLDecoder.decode(title, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		url = intent.getStringExtra("url");
		type = intent.getIntExtra("type", 0);
		productPage = getIntent().getBooleanExtra("product_page", false);
		// This must run after type is read, because the parameter name depends on it.
		appendUrlParams();
		titleView = (TextView) findViewById(R.id.tv_nav_title);
		helpContainer = (LinearLayout) this.findViewById(R.id.setting_help_html);
		backButton = (Button) this.findViewById(R.id.btn_nav_left);
		rightTextView = (TextView) findViewById(R.id.tv_nav_right);

		// PayHelper calls back with a url to reload; the null check matters because onDestroy
		// clears webView.
		payHelper = new PayHelper(this, new ReloadListener() {
			@Override
			public void reloadUrl(String originUrl) {
				if (webView != null) {
					webView.loadUrl(originUrl);
				}
			}
		});

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		webView = new SJWebView(this);

		PayWebViewClient client = new PayWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setDownloadListener(downloadListener);
		// Page scripts reach JsBridge's annotated methods under the name "elbedex".
		webView.addJavascriptInterface(new JsBridge(this), "elbedex");
		// Remote inspection is turned on only for debuggable builds on KitKat or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
		{
			// 需要打开Chrome://inspect调试webview
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.setWebChromeClient(chromeClient);
		webView.loadUrl(url);
		helpContainer = (LinearLayout) this.findViewById(R.id.setting_help_html);
		// The WebView is created in code, so it only appears once it is added to this container.
		helpContainer.addView(webView);

		titleView.setText(title);
		titleView.setSelected(true);
		backButton.setOnClickListener(this);
		if (productPage)
		{
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(R.string.convert_money);
			rightTextView.setOnClickListener(this);
			// Product data is loaded only on product pages, because only they show the convert
			// button that uses it.
			loadProductList();
		}
	}

	private void appendUrlParams()
	{
		// Urls without an http or https scheme are treated as encoded and decoded first; if
		// decoding throws, the url becomes empty.
		if (url != null && !url.startsWith("http:") && !url.startsWith("https:"))
		{
			try
			{
				url = Utils.decodeUrl(url);
			}
			catch (Exception e)
			{
				url = "";
			}
		}
		// A null or unsafe url shows a tip and becomes empty, with no parameter appended, so init
		// then loads an empty url.
		if (url == null || !Utils.isSafeUrl(url))
		{
			Utils.showTip("不安全的链接，无法加载！");
			url = "";
			return;
		}
		String tempCode;
		// Example: a url that already has "?" gets "&idCheckData=" and then the param value when
		// type is 1, and "&activity=" otherwise; a url without "?" gets "?" instead of "&".
		if (type == 1)
		{
			tempCode = url.contains("?") ? "&idCheckData=" : "?idCheckData=";
		}
		else
		{
			tempCode = url.contains("?") ? "&activity=" : "?activity=";
		}
		url += tempCode + Utils.getUrlParam(this);
	}

	/**
	 * Fullscreen content is shown by swapping the WebView out of its parent for the custom view,
	 * and hiding swaps it back.
	 */
	private WebChromeClient chromeClient = new WebChromeClient()
	{
		private View customView = null;
		private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

		@Override
		public void onHideCustomView()
		{
			if (customView != null)
			{
				if (customViewCallback != null)
				{
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				// The WebView goes back into the same parent the custom view occupied.
				ViewGroup viewGroup = (ViewGroup) customView.getParent();
				viewGroup.removeView(customView);
				viewGroup.addView(webView);
				customView = null;
			}
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback)
		{
			// While a custom view is already showing, a new request only releases the old callback
			// and returns without showing the new view.
			if (customViewCallback != null)
			{
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			ViewGroup viewGroup = (ViewGroup) webView.getParent();
			viewGroup.removeView(webView);
			viewGroup.addView(view);
			customView = view;
			customViewCallback = callback;
		}
	};

	/**
	 * Downloads are handed to an external app by VIEW intent; if no app can handle them, nothing
	 * happens.
	 */
	private DownloadListener downloadListener = new DownloadListener()
	{
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				startActivity(intent);
			}
			catch (android.content.ActivityNotFoundException ignored)
			{
			}
		}
	};

	private void loadProductList()
	{
		// The flag is cleared in refresh, which runs for every task result.
		if (loading)
			return;
		loading = true;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "IAP");
		map.put("startindex", 0);
		map.put("recordnum", 20);
		map.put("subcategory", "android");
		// The key 1008 is the same value refresh switches on.
		RequestTask task = new RequestTask(1008, map);
		this.addTask(task, HtmlProductsActivity.this);
	}

	@Override
	public void refresh(Object... params)
	{
		// The loading flag is reset before the null check, so a failed request still allows a
		// retry.
		Utils.hideProgress(null);
		loading = false;
		int key = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (null == result)
		{
			return;
		}
		switch (key)
		{
			case 1008:
				int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
				String message = (String) result.get(ApiEndpoints.messageKey);
				if (ApiEndpoints.defaultCode == statusCode)
				{
					// The balance and diamond count are kept to pass to ConvertActivity.
					money = (Integer) result.get("money");
					diamond = (Integer) result.get("diamond");
					Object object = result.get("convert");
					if (object != null)
					{
						convertArray = (JSONArray) object;
					}
				}
				else
				{
					Utils.showToast(message);
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_nav_left:
				// After a clearhistory link, this button closes the activity instead of going back
				// in web history.
				if (finishOnBack)
				{
					finish();
				}
				else
				{
					if (webView != null && webView.canGoBack())
						webView.goBack();
					else
						finish();
				}
				break;
			case R.id.tv_nav_right:
				if (convertArray != null && !TextUtils.isEmpty(convertArray.toString()))
				{
					Intent intent = new Intent(this, ConvertActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("jewel", diamond);
					intent.putExtra("jsonArray", convertArray.toString());
					// Request code 2 is matched in onActivityResult, which reloads whatever the
					// result code is.
					startActivityForResult(intent, 2);
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 2)
		{
			convertArray = null;
			loadProductList();
			webView.loadUrl(url);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class PayWebViewClient extends SslWebViewClient
	{

		public PayWebViewClient(Context context)
		{

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				// Unlike the other showself branches, this one doesn't return inside the branch
				// and reaches the final return true.
				if (url.contains("showself://goBackPage"))
				{
					if (webView != null && webView.canGoBack())
					{
						webView.goBack();
					}
					else
					{
						finish();
					}
				}
				else if (url.contains("showself://clearhistory"))
				{
					finishOnBack = true;
					return true;
				}
				else if (url.contains("showself://appPay"))
				{
					String[] urls = url.substring(11).split("/");
					if (urls.length > 1)
					{
						String jsonStr = new String(Base64.decode(urls[1], Base64.DEFAULT));
						JSONObject jsonObject = new JSONObject(jsonStr);
						int productType = jsonObject.optInt("type");
						int money = jsonObject.optInt("spend");
						String payType = jsonObject.optString("payType");
						JSONArray array = jsonObject.optJSONArray("productIdObj");
						// Reset first so that a payment with no matching product uses id 0;
						// otherwise the first entry whose type equals productType wins.
						productId = 0;
						if (array != null && array.length() > 0)
						{
							for (int i = 0, len = array.length(); i < len; i++)
							{
								ProductInfo info = ProductInfo.parseData(array.getJSONObject(i).toString());
								if (info.getType() == productType)
								{
									productId = info.getProductId();
									break;
								}
							}
						}
						payHelper.payWithChannel(productType, productId, money, payType); // 支付
					}
					return true;
				}
				else if (url.contains("showself://directPay"))
				{
					// Same layout as appPay, but urls[1] is an integer amount; a missing or
					// non-numeric part throws, and the outer catch handles it.
					String str = url.substring(11).split("/")[1];
					int amount = Integer.valueOf(str);
					RechargeDialog.getInstance().show(HtmlProductsActivity.this, amount); // 显示充值窗口
					return true;
				}
				else if (url.startsWith("showself")) // 跳转到应用内页面
				{
					// Any other showself link is turned into an in-app Intent; if parsing fails or
					// returns null, nothing starts, but the link is still consumed.
					Intent intent = null;
					try
					{
						intent = DeepLinkHelper.parseUrlToIntent(url, HtmlProductsActivity.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (null != intent)
					{
						DeepLinkHelper.startActivity(HtmlProductsActivity.this, intent);
					}
					return true;
				}
				else if (url.startsWith("http") || url.startsWith("https"))
				{
					if (Utils.isSafeUrl(url))
					{
						// The url is loaded into the view by hand, and the method still returns
						// true, because it has already been handled.
						view.loadUrl(url);
					}
					else
					{
						Utils.showTip("不安全的链接，无法加载！");
					}
				}
				else
				{
					// Other schemes go to external apps; if no app handles them, the exception
					// falls to the outer catch.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Every path ends by returning true, so the WebView itself never loads a url this
			// client was asked about.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
		{
			super.doUpdateVisitedHistory(view, url, isReload);
			// History is cleared once, after the next visited entry is recorded, and only when the
			// flag was set.
			if (clearHistoryPending)
			{
				clearHistoryPending = false;
				webView.clearHistory();
			}
		}
	}

	@Override
	protected void onResume()
	{
		try
		{
			// The WebView's onResume is called by reflection if it exists; lookup or call failures
			// are only logged.
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView, (Object[]) null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		try
		{
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[]) null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onPause();
	}

	public class JsBridge
	{
		private Context context;

		public JsBridge(Context context)
		{
			this.context = context;
		}

		@JavascriptInterface
		public void startQQ(String qq)
		{
			CustomerServiceHelper.getInstance().start(HtmlProductsActivity.this);
		}

		@JavascriptInterface
		public void startTel(String tel)
		{
			// Null or blank numbers are ignored; ACTION_DIAL opens the dialer with the number
			// filled in and doesn't place the call.
			if (tel != null && tel.trim().length() > 0)
			{
				if (hasSimCard())
				{
					Uri uri = Uri.parse("tel:" + tel.trim());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
				else
				{
					Utils.showMessage(context, "SIM卡不可用");
				}
			}
		}

		private boolean hasSimCard()
		{
			try
			{
				TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// Only SIM_STATE_READY counts as present; any exception returns false.
				return TelephonyManager.SIM_STATE_READY == manager.getSimState();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Views are removed before destroy, and webView is set to null afterwards, so later
		// callbacks that check it skip their work.
		webView.removeAllViews();
		helpContainer.removeAllViews();
		webView.destroy();
		webView = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// Cookies are cleared after teardown, so the next web page starts without this session's
		// cookies.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PayAction action)
	{
		PayAction.ActionType type = action.getType();
		// Only PAY_SUCCESS is handled; it records a tracking event and reloads the product data
		// and the page to show the new balance.
		if (type == PayAction.ActionType.PAY_SUCCESS)
		{
			// 接收充值成功的消息,然后更新余额
			if (webView != null)
			{
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setModule("Bank");
				builder.setPage("ChargeHome");
				builder.setElement("Charge");
				builder.setAction(EventAction.Click);
				builder.addParam("productId", productId);
				tracker.track(builder.build());

				convertArray = null;
				loadProductList();
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through web history unless a clearhistory link has set finishOnBack.
		if (!finishOnBack && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish()
	{
		// The caller always gets RESULT_OK, however this activity closes.
		setResult(RESULT_OK);
		super.finish();
	}
}
