/*
 * Builds the banner shown when a gift is sent in a room. It fetches banner parameters over HTTP,
 * then on a one-thread executor loads the gift's template JSON and resolves each template section
 * with MessageResolver. Images are downloaded into a local cache, and the results fill a
 * GiftBannerBean that is handed to the callback on the main thread. pendingBannerId records the
 * latest request: results for other ids are dropped both when the response arrives and when
 * posting. The callback receives null whenever a step fails or returns empty data.
 */
package com.r.j;

import android.os.Looper;
import android.text.TextUtils;

import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.MessageTemplateDef;
import app.net.ResponseParser;
import app.net.HttpRequest;
import app.net.RequestParams;
import com.r.f.GiftSendController;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.domain.gift.GiftBannerTemplateType;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.RequestManager;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.FileNameUtils;
import com.alsania.utils.FileWriteUtils;
import com.alsania.utils.ChatSpanBuilder;

import okhttp3.Response;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横幅加载
 */
public class GiftBannerLoader {
  /**
   * Created on first use with a single thread, so template jobs run one at a time in submit order.
   */
  private ExecutorService executor;
  /**
   * Computed once when the class loads, as the app cache directory plus "giftBanner".
   */
  private final static String cacheDir
      = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "giftBanner";
  private GiftSendController.BannerCallback callback;

  /**
   * Volatile because loadBanner writes it on the caller's thread while executor jobs read it in
   * postBannerResult.
   */
  private volatile int pendingBannerId;
  private AudioShowActivity activity;

  public GiftBannerLoader(AudioShowActivity activity, GiftSendController.BannerCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public void loadBanner(final int bannerId, final int giftId) {
    if (activity == null)
      return;

    // Set before sending, so any response still in flight for an earlier banner is discarded when
    // it arrives.
    this.pendingBannerId = bannerId;
    // For example, bannerId 12 in room 345 gives "v2/yrooms/banner/12?roomId=345".
    String url = String.format("v2/yrooms/banner/%d?roomId=%d", bannerId, activity.getRoomId());
    HttpRequest request = new HttpRequest(
        HttpRequest.buildUrl(url, 1), new RequestParams(), new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity);
    request.send((req, response) -> onBannerResponse(bannerId, giftId, req, response));
  }

  private void onBannerResponse(int bannerId, int giftId, HttpRequest request, Object response) {
    // The parser is built for JSON objects, so the response is cast directly.
    JSONObject result = (JSONObject) response;
    if (activity == null || null == result)
      return;

    int statusCode = result.optInt("statuscode");
    // A stale response is ignored entirely; nothing is posted for it.
    if (bannerId != pendingBannerId) {
      return;
    }
    // optInt returns 0 when statuscode is absent, so a missing code counts as success.
    if (statusCode == 0) {
      JSONObject dataObject = result.optJSONObject("data");
      // A missing or empty data object yields a null banner.
      if (dataObject != null && dataObject.length() > 0) {
        fetchTemplate(bannerId, giftId, dataObject.toString());
      } else {
        postBannerResult(bannerId, null);
      }
    } else {
      postBannerResult(bannerId, null);
    }

  }

  private void fetchTemplate(final int bannerId, final int giftId, final String paramsJson) {
    if (TextUtils.isEmpty(paramsJson)) {
      postBannerResult(bannerId, null);
      return;
    }

    if (null == executor) {
      executor = Executors.newFixedThreadPool(1);
    }

    try {
      // A rejected task is caught here and reported as a null banner.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          // The template is looked up by giftId, not bannerId, in the templateJson column of
          // giftBannerTemplates.
          String templateJson = ResourceManager
              .getResourceString("giftBannerTemplates", "id", giftId,
                  "templateJson");

          if (TextUtils.isEmpty(templateJson)) {
            postBannerResult(bannerId, null);
            return;
          }
          JSONObject tplObj = null;
          try {
            tplObj = new JSONObject(templateJson);
            if (tplObj.length() == 0) {
              postBannerResult(bannerId, null);
              return;
            }
            DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
            MessageResolver messageResolver = new MessageResolver();
            messageResolver.setResourceProvider(resourceProvider);
            // The banner data object supplies the values substituted into the template's message
            // parts.
            Map<String, Object> paramsMap = JsonUtil.fromJson(paramsJson, Map.class);

            // Each top-level key names one banner section, such as background, icon, text_up or
            // text_down.
            Iterator<String> it = tplObj.keys();
            if (!it.hasNext()) {
              postBannerResult(bannerId, null);
              return;
            }

            parseTemplateParts(bannerId, it, tplObj, messageResolver, paramsMap);
          } catch (Exception e) {
            postBannerResult(bannerId, null);
          }

        }
      });
    } catch (Exception e) {
      postBannerResult(bannerId, null);
    }
  }

  private void parseTemplateParts(int bannerId, Iterator<String> types, JSONObject tplObj,
      MessageResolver messageResolver, Map<String, Object> paramsMap) throws JSONException {

    GiftBannerBean banner = new GiftBannerBean();
    banner.setGiftId(bannerId);

    while (types.hasNext()) {
      ResolvedMessage message;
      // Each section's array is wrapped as {"messageParts": [...]} so it can be parsed as a
      // MessageTemplateDef.
      JSONObject item = new JSONObject();
      String type = types.next();
      item.put("messageParts", tplObj.optJSONArray(type));
      message = messageResolver
          .resolve(JsonUtil.fromJson(item.toString(), MessageTemplateDef.class), paramsMap);
      // A section that resolves to null is skipped, and the rest still fill the banner.
      if (null != message) {
        GiftBannerTemplateType templateType = GiftBannerTemplateType.of(type);
        switch (templateType) {
          case background:
            // Only the background passes the bean, so only its fragment URL is stored in the
            // banner's url field.
            banner.setBg(applyImageFragment(message, banner));
            break;
          case icon:
            banner.setAvatar(applyImageFragment(message, null));
            break;
          case text_up:
            banner.setUpperText(buildTextContent(message));
            break;
          case text_down:
            banner.setLowerText(buildTextContent(message));
            break;
          default:
            break;
        }
      }
    }
    // Posted even when no section matched, so the banner's fields may all be unset.
    postBannerResult(bannerId, banner);
  }

  /**
   * Returns the first Image fragment with a String value; any later images in the section are
   * ignored.
   */
  private String applyImageFragment(ResolvedMessage message, GiftBannerBean bean) {
    List<ResolvedMessage.Fragment> fragmentList;
    fragmentList = message.getFragments();
    if (null != fragmentList) {
      for (ResolvedMessage.Fragment f : fragmentList) {
        if (f.getType() == FragmentType.Image && f.getValue() instanceof String) {
          String url = (String) f.getValue();
          if (null != bean) {
            bean.setUrl((String) f.getUrl());
          }
          return url;
        }
      }
    }
    return null;
  }

  /**
   * Images are cached first so their fragments hold local file paths before the span text is
   * built; this runs on the executor thread, where blocking downloads are allowed.
   */
  private CharSequence buildTextContent(ResolvedMessage message) {
    List<ResolvedMessage.Fragment> fragmentList = message.getFragments();
    if (null != fragmentList) {

      for (ResolvedMessage.Fragment fragment : fragmentList) {

        if (fragment.getType() == FragmentType.Image) {
          cacheImageFragment(fragment);
        }
      }

      return ChatSpanBuilder.buildMessageText(activity, fragmentList, 1f, 11, 0);
    }
    return null;

  }

  private void cacheImageFragment(ResolvedMessage.Fragment fragment) {
    if (FragmentType.Image.name().equals(fragment.getType().name())) {
      String url  = (String) fragment.getValue();
      if (TextUtils.isEmpty(url))
        return;

      // For example, ".../a.gif" keeps ".gif", while ".../a.webp" or ".../a.jpg" is saved with
      // ".png".
      String ext = !TextUtils.isEmpty(url) && url.endsWith(".gif") ? ".gif" : ".png";
      String fileName = FileNameUtils.fromUrl(url) + ext;
      File file = new File(cacheDir + File.separator + fileName);
      File fileDir = new File(cacheDir);
      if (!fileDir.isDirectory()) {
        fileDir.mkdir();
      }
      // An existing file with the same name is reused without downloading again.
      if (!file.exists()) {
        Response response = RequestManager.syncDownloadResponse(url, 5);
        if (response != null && response.isSuccessful()) {
          try {
            byte[] bytes = response.body().bytes();
            FileWriteUtils.writeBytes(bytes, file);
          } catch (java.io.IOException e) {
            e.printStackTrace();
          }
        }
        // The response is closed whether or not it succeeded.
        if (response != null) {
          response.close();
        }
      }
      // The fragment now points to the local path whether or not the file was written.
      fragment.setValue(file.getPath());
    }
  }

  /**
   * Checked again here because executor results can finish after a newer loadBanner call has
   * changed pendingBannerId.
   */
  private void postBannerResult(final int bannerId, final GiftBannerBean bean) {
    if (bannerId != pendingBannerId) {
      return;
    }

    Runnable r = new Runnable() {
      @Override
      public void run() {
        deliverBanner(bean);
      }
    };
    // Runs inline when already on the main thread; otherwise the result is posted through the
    // activity's UI thread.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      //非主线程时切到主线程回调
      activity.runOnUiThread(r);
    } else {
      r.run();
    }
  }

  /**
   * Receives null on any failure path, or a bean with whichever sections resolved.
   */
  private void deliverBanner(GiftBannerBean bean) {
    callback.onBannerLoaded(bean);
  }
}
