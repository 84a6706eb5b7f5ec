/*
 * Holds the stored fields of one chat message together with values computed from them for display.
 * Typed readings of the content string are parsed with Gson on first request and cached in
 * transient fields; only non-null results are cached, so content that fails to parse is parsed
 * again on every call. Other transient values, such as sender name, head URL, goods data and file
 * details, are filled in by callers through setters. Helper methods classify the message from
 * contentType and the markup in content, and pick image, thumbnail and video paths with fallbacks.
 */
package com.elvator.chat.sdk.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elvator.chat.sdk.bean.ContentBaseBean;
import com.elvator.chat.sdk.bean.GoodsDataBeans;
import com.elvator.chat.sdk.bean.ImgListBean;
import com.elvator.chat.sdk.bean.MsgContentBean;
import com.elvator.chat.sdk.bean.MsgWebContentBean;
import com.elvator.chat.sdk.bean.MsgWebInfoBean;
import com.elvator.chat.sdk.bean.RobotSpeechBean;
import com.elvator.chat.sdk.bean.RobotSpeechNodeBean;
import com.elvator.chat.sdk.bean.SpeechItem;
import com.elvator.chat.sdk.common.tools.WCommonUtil;
import com.google.gson.Gson;
import com.star.sdk.picselection.bean.FileDetails;

import java.util.List;

/**
 * A chat message: a row of the message table (IMDataBase) and an item of NewChatAdapter. The
 * transient members are worked out from content on first use (robot, form, event and flow messages
 * carry JSON content) and are not stored. Times are in seconds.
 */
public class Message implements MultiItemEntity {
    /**
     * All messages share one Gson instance; Gson instances are thread-safe, so parsing on
     * different threads needs no locking.
     */
    private static final Gson GSON = new Gson();

    private String message_id;
    private int m_id;
    private String owner;
    private String sys_object_session_id;
    private String sys_subject_session_id;
    /**
     * Creation time, kept apart from sendTime; only sendTime feeds getShowTime.
     */
    private long createTime;
    /**
     * Raw body: plain text, markup with img or file tags, or JSON. Every parsing getter and type
     * check reads it.
     */
    private String content;
    private String sender;
    private int hint;
    private String receive;
    private String image_thumb_url;
    private String image_thumb_path;
    private String video_thumb_url;
    private String video_thumb_path;
    private String video_url;
    private String video_path;
    private int msg_status;
    private long sendTime;
    private int msg_type;
    /**
     * Only the value 2 is tested here: it marks markup content, which isFileMsg, isEmojiMsg and
     * isSingleImgOrVideo inspect further.
     */
    private int contentType;
    private String chatId;
    private String image_url;
    private String image_path;
    /**
     * Returned by getItemType, so it decides which adapter row layout this message uses.
     */
    private int item_type;
    private int image_width;
    private int image_height;
    private int retryTimes;
    private String translate;
    private int video_thumb_width;
    private int video_thumb_height;
    private long seq;
    private long presetSeq;
    private int duration;
    private int read_num;
    private int chat_type;
    private long prompTime;
    /**
     * MsgLookPop treats a negative value as a withdrawn quote and refuses to show or locate it.
     */
    private long reply_seq;
    /**
     * The quoted message is itself a full Message, so it can carry its own reply_msg in turn.
     */
    private Message reply_msg;
    private boolean isSelf;

    /**
     * Gson skips transient fields by default, so none of these are read from or written to JSON.
     * The first eight are filled only through setters; the last six are caches filled by the
     * parsing getters.
     */
    private transient String name;
    private transient String headUrl;
    private transient String replyFormatContent;
    private transient boolean isItemFlash;
    private transient FileDetails fileInfo;
    private transient List<ImgListBean> imgListBean;
    private transient GoodsDataBeans goodsData;
    private transient MsgWebInfoBean msgWebInfoBean;
    private transient ContentBaseBean<?> contentBaseBean;
    private transient MsgContentBean msgContentBean;
    private transient SpeechItem speechItem;
    private transient RobotSpeechBean speechBean;
    private transient RobotSpeechNodeBean speechNodeBean;
    private transient MsgWebContentBean webInfoBean;

    /**
     * Parses content into the given type. Null content makes Gson return null, and any exception,
     * such as from non-JSON text like hello, is caught and also gives null, so callers never see a
     * parse error.
     */
    private <T> T parseContent(Class<T> type) {
        try {
            return GSON.fromJson(content, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * BaseQuickAdapter's multi-type support calls this to choose the row layout; the value comes
     * from item_type.
     */
    @Override
    public int getItemType() {
        return item_type;
    }

    public MsgContentBean getMsgContentBean() {
        // The cache check is on null, so a null result is never remembered and the parse repeats
        // on the next call.
        if (msgContentBean == null) msgContentBean = parseContent(MsgContentBean.class);
        return msgContentBean;
    }

    public ContentBaseBean<?> getContentBaseBean() {
        // Only the raw class reaches Gson, so the generic payload is not resolved to a specific
        // bean; Gson fills it with its default objects such as maps and lists.
        if (contentBaseBean == null) contentBaseBean = parseContent(ContentBaseBean.class);
        return contentBaseBean;
    }

    /**
     * Robot and speech content, {"type", "text", ...}; null when content is not JSON.
     */
    public SpeechItem getSpeechItem() {
        if (speechItem == null) speechItem = parseContent(SpeechItem.class);
        return speechItem;
    }

    /**
     * Returns the same cached SpeechItem as getSpeechItem, with no separate parse.
     */
    public SpeechItem getRobotContentMsgBean() {
        return getSpeechItem();
    }

    public RobotSpeechBean getSpeechBean() {
        // Each typed getter parses the same content on its own and caches it separately, so one
        // content string can yield several non-null beans at once.
        if (speechBean == null) speechBean = parseContent(RobotSpeechBean.class);
        return speechBean;
    }

    public RobotSpeechNodeBean getSpeechNodeBean() {
        if (speechNodeBean == null) speechNodeBean = parseContent(RobotSpeechNodeBean.class);
        return speechNodeBean;
    }

    public MsgWebContentBean getWebInfoBean() {
        if (webInfoBean == null) webInfoBean = parseContent(MsgWebContentBean.class);
        return webInfoBean;
    }

    /**
     * The "type" of JSON content, e.g. "msg_text", "node", or "1" while the agent is typing.
     */
    public String getContentMsgType() {
        // Null both when content does not parse as a SpeechItem and when the JSON has no type key,
        // so callers cannot tell the two apart.
        SpeechItem item = getSpeechItem();
        return item == null ? null : item.getType();
    }

    /**
     * The "text" of JSON content, else the content itself.
     */
    public String getContentTxt() {
        // Example: content {"type":"msg_text","text":"hi"} gives hi; plain text hello fails to
        // parse and is returned unchanged; JSON with no text key returns the whole JSON string.
        SpeechItem item = getSpeechItem();
        return item != null && item.getText() != null ? item.getText() : content;
    }

    public String getShowTime() {
        // When isSameYear holds for sendTime, the pattern leaves out the year; otherwise the
        // four-digit year is added in front.
        String format = WCommonUtil.INSTANCE.isSameYear(sendTime) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return WCommonUtil.INSTANCE.formatTime(sendTime, format);
    }

    public boolean isFileMsg() {
        return contentType == 2 && content != null && content.contains("<file");
    }

    public boolean isEmojiMsg() {
        // Content must hold only img tags, as containsOnlyImgTags judges them with these flags,
        // and must contain an emoji-name= attribute; ordinary pictures fail the second test.
        return contentType == 2 && WCommonUtil.INSTANCE.containsOnlyImgTags(content, false, true)
                && content.contains("emoji-name=");
    }

    public boolean isSingleImgOrVideo() {
        // Accepts content that passes containsOnlyImgTags with the first flag either false or
        // true; contentType must still be 2.
        return contentType == 2 && (WCommonUtil.INSTANCE.containsOnlyImgTags(content, false, true)
                || WCommonUtil.INSTANCE.containsOnlyImgTags(content, true, true));
    }

    /**
     * The uploaded image, else the local one, else "".
     */
    public String getImgPath() {
        // Example: an empty image_url and an image_path of /sdcard/a.jpg give the local path; both
        // null give an empty string, never null.
        return !TextUtils.isEmpty(image_url) ? image_url : image_path != null ? image_path : "";
    }

    public String getThumbPath() {
        // Prefers the local thumbnail, then the remote one, then getImgPath, so the result is
        // empty only when all four sources are empty.
        return !TextUtils.isEmpty(image_thumb_path) ? image_thumb_path
                : !TextUtils.isEmpty(image_thumb_url) ? image_thumb_url : getImgPath();
    }

    public String getVideoImgPath() {
        // Unlike the image getters, this falls back to video_thumb_url with no default, so the
        // result can be null or empty.
        return !TextUtils.isEmpty(video_thumb_path) ? video_thumb_path : video_thumb_url;
    }

    /**
     * These four widen the stored int sizes to float; an unset size reads as 0, so any division by
     * them must check for zero first.
     */
    public float getVideoThumbWidth() {
        return video_thumb_width;
    }

    public float getVideoThumbHeight() {
        return video_thumb_height;
    }

    public float getImageWidth() {
        return image_width;
    }

    public float getImageHeight() {
        return image_height;
    }

    /**
     * Display name attached by callers; null until setName runs, since it is never read from JSON.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getReplyFormatContent() {
        return replyFormatContent;
    }

    public void setReplyFormatContent(String replyFormatContent) {
        this.replyFormatContent = replyFormatContent;
    }

    public boolean isItemFlash() {
        return isItemFlash;
    }

    public void setItemFlash(boolean itemFlash) {
        isItemFlash = itemFlash;
    }

    public FileDetails getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileDetails fileInfo) {
        this.fileInfo = fileInfo;
    }

    public List<ImgListBean> getImgListBean() {
        return imgListBean;
    }

    public void setImgListBean(List<ImgListBean> imgListBean) {
        this.imgListBean = imgListBean;
    }

    public GoodsDataBeans getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(GoodsDataBeans goodsData) {
        this.goodsData = goodsData;
    }

    public MsgWebInfoBean getMsgWebInfoBean() {
        return msgWebInfoBean;
    }

    public void setMsgWebInfoBean(MsgWebInfoBean msgWebInfoBean) {
        this.msgWebInfoBean = msgWebInfoBean;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSys_object_session_id() {
        return sys_object_session_id;
    }

    public void setSys_object_session_id(String sys_object_session_id) {
        this.sys_object_session_id = sys_object_session_id;
    }

    public String getSys_subject_session_id() {
        return sys_subject_session_id;
    }

    public void setSys_subject_session_id(String sys_subject_session_id) {
        this.sys_subject_session_id = sys_subject_session_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Replacing content leaves the parsed caches untouched, so any value already read through a
     * parsing getter still reflects the previous content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getImage_thumb_url() {
        return image_thumb_url;
    }

    public void setImage_thumb_url(String image_thumb_url) {
        this.image_thumb_url = image_thumb_url;
    }

    public String getImage_thumb_path() {
        return image_thumb_path;
    }

    public void setImage_thumb_path(String image_thumb_path) {
        this.image_thumb_path = image_thumb_path;
    }

    public String getVideo_thumb_url() {
        return video_thumb_url;
    }

    public void setVideo_thumb_url(String video_thumb_url) {
        this.video_thumb_url = video_thumb_url;
    }

    public String getVideo_thumb_path() {
        return video_thumb_path;
    }

    public void setVideo_thumb_path(String video_thumb_path) {
        this.video_thumb_path = video_thumb_path;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getItem_type() {
        return item_type;
    }

    /**
     * Changing this switches the row layout reported by getItemType.
     */
    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public int getVideo_thumb_width() {
        return video_thumb_width;
    }

    public void setVideo_thumb_width(int video_thumb_width) {
        this.video_thumb_width = video_thumb_width;
    }

    public int getVideo_thumb_height() {
        return video_thumb_height;
    }

    public void setVideo_thumb_height(int video_thumb_height) {
        this.video_thumb_height = video_thumb_height;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getPresetSeq() {
        return presetSeq;
    }

    public void setPresetSeq(long presetSeq) {
        this.presetSeq = presetSeq;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public long getPrompTime() {
        return prompTime;
    }

    public void setPrompTime(long prompTime) {
        this.prompTime = prompTime;
    }

    public long getReply_seq() {
        return reply_seq;
    }

    public void setReply_seq(long reply_seq) {
        this.reply_seq = reply_seq;
    }

    public Message getReply_msg() {
        return reply_msg;
    }

    /**
     * The field is not transient, so Gson writes the quoted message as a nested object whenever
     * this message is turned into JSON.
     */
    public void setReply_msg(Message reply_msg) {
        this.reply_msg = reply_msg;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
