/*
 * Serves emoji, gift and media-message data to the chat screens through a lazily built singleton.
 * Most methods wrap a ChatManager request in an anonymous ResponseCallback that overrides one hook
 * and hands the received map on to a ResultCallback. The hot-emoji list is paged locally. reset
 * zeroes offset and calls loadNextPage, which fetches a signed URL, parses the JSON into
 * GiftCache.emojiList and updates offset and hasMore from the returned pagination. Image and video
 * uploads and file downloads run through ApiClient as Rx streams and report a status code to their
 * callbacks.
 */
package app.network;

import app.chat.ChatManager;
import app.chatui.StreamCopier;
import app.chatui.ChatUiUtils;
import app.common.data.cache.GiftCache;

import chat.entity.MessageInfo;
import chat.entity.SMEmoji.SMEmojiBean;
import chat.entity.SMEmoji.SMEmojiPagination;

import com.google.gson.Gson;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.taltatec.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表情数据仓库 - 负责表情数据请求和缓存
 */
public class EmojiRepository {
    /**
     * Published through double-checked locking in getInstance. volatile stops another thread from
     * seeing a partly constructed object.
     */
    volatile static EmojiRepository instance;
    /**
     * Offset sent with the next hot-emoji request. A value of zero also tells parseEmojiPage to
     * clear the cached list first. After each parsed page it is replaced by the server's
     * pagination offset.
     */
    private int offset = 0;
    /**
     * Sent as limit in the hot URL and compared with the returned count in updatePagination.
     */
    private int pageSize = 20;
    /**
     * Whether another page may be requested. Only updatePagination sets it false, and it goes back
     * to true on a load error. Callers read it through isHasMore.
     */
    private boolean hasMore = true;

    private EmojiRepository() {
    }

    public static EmojiRepository getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EmojiRepository.class) {
                if (instance == null) {
                    instance = new EmojiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取表情列表
     */
    public void getEmojiByType(int type, ResultCallback callback) {
        // The map is passed through unchanged, and a null callback is simply skipped.
        ChatManager.getInstance().requestInfo(type, new ResponseCallback() {
            @Override
            public void onQuery(HashMap<Object, Object> map) {
                if (callback != null) {
                    callback.callback(map);
                }
            }
        });
    }

    /**
     * 根据ID查询
     */
    public void queryEmojiById(int id, ResultCallback callback) {
        // Wraps the single id in a one-element array so the lookup shares the batch path. For
        // example, id 42 becomes [42].
        JSONArray idArray = new JSONArray();
        idArray.put(id);
        queryEmojisByIds(idArray, callback);
    }

    /**
     * 批量查询表情
     */
    public void queryEmojisByIds(JSONArray ids, ResultCallback callback) {
        ChatManager.getInstance().sendArray(ids, new ResponseCallback() {
            @Override
            public void onFetch(HashMap<Object, Object> data) {
                // There is no null check here, so callback must be non-null when data arrives.
                callback.callback(data);
            }
        });
    }

    /**
     * 重置并加载表情列表
     */
    public void reset() {
        // With offset at zero, parseEmojiPage clears GiftCache.emojiList before adding, so the
        // reloaded first page replaces the list instead of extending it.
        offset = 0;
        loadNextPage();
    }

    /**
     * 查询所有
     */
    public void queryAll(ResultCallback callback) {
        // Sends the same request as requestGiftData, but this variant tolerates a null callback.
        ChatManager.getInstance().requestGifts(new ResponseCallback() {
            @Override
            public void onLoad(HashMap<Object, Object> map) {
                if (callback != null) {
                    callback.callback(map);
                }
            }
        });
    }

    /**
     * The room gift panel's data: backpack, balance, banner (ChatManager.requestGifts).
     */
    public void requestGiftData(ResultCallback callback) {
        // callback must be non-null, because it is invoked without a check.
        ChatManager.getInstance().requestGifts(new ResponseCallback() {
            @Override
            public void onLoad(HashMap<Object, Object> map) {
                callback.callback(map);
            }
        });
    }

    public void loadNextPage() {
        // The fetch runs inside Observable.create, so an exception from ApiClient.fetchString
        // reaches onError instead of being thrown to the caller.
        Observable.<String>create(emitter -> {
            fetchHotEmojiPage(emitter);
        }).compose(RxUtils.ioToMainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String json) {
                // fetchHotEmojiPage emits exactly one body before completing, so each load parses
                // one page.
                parseEmojiPage(json);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch leaves offset unchanged and keeps hasMore true, so the same page
                // can be requested again.
                hasMore = true;
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 检索
     */
    public void queryEmojiPack(int typeId, int orderTag, int pageSize, int pageAge, String pageSize2, ResultCallback callback) {
        // All five arguments are forwarded in the same order. The map reaches callback only if
        // callback is non-null.
        ChatManager.getInstance().sendRequest(typeId, orderTag, pageSize, pageAge, pageSize2, new ResponseCallback() {
            @Override
            public void onSend(HashMap<Object, Object> map) {
                if (callback != null) {
                    callback.callback(map);
                }
            }
        });
    }

    /**
     * 搜索
     */
    public void queryEmojiSearch(int type, int appId, int extType, int extId, int search, int ext, String textColor, ResultCallback callback) {
        // All seven values are forwarded unchanged to ChatManager.sendGiftMessage. The result is
        // handed on only when callback is non-null.
        ChatManager.getInstance().sendGiftMessage(type, appId, extType, extId, search, ext, textColor, new ResponseCallback() {
            @Override
            public void onSubmit(HashMap<Object, Object> map) {
                if (callback != null) {
                    callback.callback(map);
                }
            }
        });
    }

    /**
     * 获取表情详情
     */
    public void queryEmojiDetail(int type, int gender, int appId, ResultCallback callback) {
        // The three ints are forwarded to ChatManager.sendStatus, and callback must be non-null.
        ChatManager.getInstance().sendStatus(type, gender, appId, new ResponseCallback() {
            @Override
            public void onCollect(HashMap<Object, Object> map) {
                callback.callback(map);
            }
        });
    }

    /**
     * 根据关键词查询
     */
    public void queryEmojiByTag(int appId, String tag, ResultCallback callback) {
        ChatManager.getInstance().requestByName(appId, tag, new ResponseCallback() {
            @Override
            public void onUpdate(HashMap<Object, Object> map) {
                // The super call is the empty default in ResponseCallback, so it adds nothing
                // before forwarding.
                super.onUpdate(map);
                callback.callback(map);
            }
        });
    }

    /**
     * 分页列表
     */
    public void queryEmojiList(int type, int appId, int ext, int typeId, ResultCallback callback) {
        // The result arrives through the onDelete hook, and callback must be non-null.
        ChatManager.getInstance().requestById(appId, new ResponseCallback() {
            @Override
            public void onDelete(HashMap<Object, Object> map) {
                callback.callback(map);
            }
        });
    }

    /**
     * 上传图片消息
     */
    public void uploadImageMessage(int appId, String imagePath, boolean uploadFile, int msgType, MessageInfo messageInfo, ResultCallback callback) {
        File file = new File(imagePath);
        // These two values go both into the query string built below and into the upload
        // parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isCheckDisable", uploadFile);
        params.put("imageType", msgType);
        // appId is formatted into the path with %d. For example, 7 gives a path ending in /7.
        String baseUrl = String.format("/v2/image/uploadMsgPic/%d", appId);
        // The platform query value is whatever ChatManager.getRetryCount() returns at call time.
        String urlParams = "?platform=" + ChatManager.getInstance().getRetryCount();
        StringBuilder urlBuilder = new StringBuilder(baseUrl + urlParams);
        // Appends each entry as &key=value. HashMap iteration order is unspecified, so the two
        // pairs may come in either order, for example &isCheckDisable=true&imageType=2.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.append("&");
            urlBuilder.append(entry.getKey());
            urlBuilder.append("=");
            urlBuilder.append(entry.getValue());
        }
        // The file is sent under the form field name image.
        ApiClient.uploadFile(urlBuilder.toString(), params, file, "image")
                .compose(RxUtils.ioToMainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse baseResp) {
                        String logMsg3 = "i=" + code + ",s=" + msg;
                        // The result always carries messageInfo and code, so the caller gets back
                        // the message it passed in.
                        HashMap<Object, Object> result = new HashMap<>();
                        result.put("messageInfo", messageInfo);

                        // The URL is read only for code 0 with a non-null response. Any other
                        // outcome yields a map without pic.
                        if (code == 0 && baseResp != null) {
                            String logMsg = "baseResp=" + baseResp.toString();
                            try {
                                String responseData = baseResp.getData();
                                JSONObject jsonObj = new JSONObject(responseData);
                                // optString gives an empty string when str is absent. A body that
                                // is not JSON throws, is caught, and also leaves pic unset.
                                String imageUrl = jsonObj.optString("str");
                                result.put("pic", imageUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String logMsg2 = "e=" + e.getMessage() + ",imagePath=" + imagePath;
                            }
                        }

                        result.put("code", code);
                        // Called for every finished response, success or not, and callback must be
                        // non-null.
                        callback.callback(result);
                    }
                });
    }

    /**
     * 上传视频消息
     */
    public void uploadVideoMessage(String videoPath, boolean needCompress, MessageInfo messageInfo, ResultCallback callback) {
        File file = new File(videoPath);
        // Unlike the image upload, no extra query pairs follow platform, and an empty parameter
        // map is sent.
        String baseUrl = "/v2/image/uploadMsgVideo";
        String urlParams = "?platform=" + ChatManager.getInstance().getRetryCount();
        StringBuilder urlBuilder = new StringBuilder(baseUrl + urlParams);
        HashMap<String, Object> extraParams = new HashMap<>();
        // The file is sent under the form field name videoStream.
        ApiClient.uploadFile(urlBuilder.toString(), extraParams, file, "videoStream")
                .compose(RxUtils.ioToMainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse baseResp) {
                        String logMsg3 = "i=" + code + ",s=" + msg;
                        HashMap<Object, Object> result = new HashMap<>();
                        result.put("messageInfo", messageInfo);
                        // videoPath and needCompress are echoed back unchanged next to
                        // messageInfo.
                        result.put("videoPath", videoPath);
                        result.put("compressed", needCompress);

                        // Same rule as the image upload: videoUrl is added only for code 0, a
                        // non-null response and parseable JSON.
                        if (code == 0 && baseResp != null) {
                            String logMsg = "baseResp=" + baseResp.toString();
                            try {
                                String responseData = baseResp.getData();
                                JSONObject jsonObj = new JSONObject(responseData);
                                String videoUrl = jsonObj.optString("str");
                                result.put("videoUrl", videoUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String logMsg2 = "e=" + e.getMessage() + ",videoPath=" + videoPath;
                            }
                        }
                        result.put("code", code);
                        callback.callback(result);
                    }
                });
    }

    private void parseEmojiPage(String json){
           // A null bean or null data leaves both the cache and the pagination untouched, so
           // hasMore keeps its previous value.
           SMEmojiBean bean =  new Gson().fromJson(json, SMEmojiBean.class);
           if (bean != null && bean.getData() != null){
               // offset still holds the value sent in the request at this point, so only a
               // first-page reply clears the list and later pages append.
               if(offset == 0){
                   GiftCache.emojiList.clear();
               }
               GiftCache.emojiList.addAll(bean.getData());
               // Must come after the offset check above, because updatePagination overwrites
               // offset.
               updatePagination(bean.getPagination());

           }
    }

    private void fetchHotEmojiPage(ObservableEmitter<String> emitter) throws Exception {
        // The URL, with its current offset and a fresh signature, is built at fetch time on each
        // load.
        String json = ApiClient.fetchString(buildHotUrl(),5);
        // Emits the raw body once and then completes. Exceptions from the fetch go to the
        // observer's onError.
        emitter.onNext(json);
        emitter.onComplete();
    }

    /**
     * p must be non-null, since its getters are called without a check.
     */
    public void updatePagination(SMEmojiPagination p) {
        offset = p.getOffset();
        // Both conditions are needed to stop paging. With pageSize 20 and totalCount 45, a reply
        // with offset 45 and count 5 sets hasMore false. A reply with offset 40 and count 20 keeps
        // it true.
        if (offset >= p.getTotalCount() && p.getCount() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    public String buildHotUrl() {
        // One timestamp feeds both the timestamp parameter and buildSign, so the two always match.
        long timestamp = System.currentTimeMillis();
        // The sticker API's host comes from the backend setting (PortalConfig.BACKEND).
        return com.alsania.net.PortalConfig.BACKEND + "/1.0/hot?openid=YOUR_OPEN_ID" +
                "&offset=" + offset +
                "&limit=" + pageSize +
                "&timestamp=" + timestamp +
                "&sign=" + buildSign(timestamp);
    }

    private String buildSign(long timestamp) {
        String openid = "YOUR_OPEN_ID";
        String secret = "YOUR_API_SECRET";
        // Joins the fixed openid, the fixed key string and the timestamp with #, so timestamp 1000
        // gives id#key#1000. The joined string is then hashed to an MD5 hex digest by ChatUiUtils.
        String raw = openid + "#" + secret + "#" + timestamp;
        return ChatUiUtils.md5Hex(raw);
    }


    /**
     * 下载表情包文件
     */

    public void downloadFile(String emojiUrl, FileDownloadCallback callback) {
        // Opening the stream, creating the directory and copying all run inside Observable.create,
        // so any exception reaches onError and reports -1.
        Observable.<File>create(emitter -> {
                    InputStream inputStream = ApiClient.openStream(emojiUrl,5);
                    File cacheDir = new File(GiftCache.emojiDir);
                    // Creates the cache directory, with any missing parents, before a download is
                    // written into it.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    File targetFile = new File(GiftCache.getFilePath(emojiUrl));

                    StreamCopier.copyStreamToFile(inputStream, targetFile);

                    emitter.onNext(targetFile);
                    emitter.onComplete();
                }).compose(RxUtils.ioToMainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        // Reports code 0 together with the saved file.
                        callback.onDownloadFinish(0, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports -1 with a null file on any failure, so callers must check the
                        // code before using the file.
                        callback.onDownloadFinish(-1, null);
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }
}
