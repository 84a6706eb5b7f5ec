/*
 * Maps 67 Android layout resource ids and root-view tags to the binding class that wraps each
 * inflated layout. A static table turns each R.layout id into a local id from 1 to 67.
 * getDataBinder looks up that id and requires the root view to carry a tag. It then picks one of
 * two switch methods by (id - 1) / 50, and the chosen case checks the tag string before it builds
 * the binding. Two nested tables, built on first use, answer the reverse questions: tag string to
 * layout id, and variable id to variable name. collectDependencies names one more mapper for the
 * framework to consult.
 */
package com.elvator.chat.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvator.chat.sdk.databinding.ActivityNpreviewLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.ActivityPreviewLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.FragmentPreviewImageBindingImpl;
import com.elvator.chat.sdk.databinding.StarActChatBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqDetailsBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqListBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarActGoodsBindingImpl;
import com.elvator.chat.sdk.databinding.StarActHandlerFileBindingImpl;
import com.elvator.chat.sdk.databinding.StarActWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarChatInMsgFileBindingImpl;
import com.elvator.chat.sdk.databinding.StarChatItemReplyBindingImpl;
import com.elvator.chat.sdk.databinding.StarChatItemSelectBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaceBaseLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaqItemSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaqItemSearchCopyBindingImpl;
import com.elvator.chat.sdk.databinding.StarFragGoodsBindingImpl;
import com.elvator.chat.sdk.databinding.StarInAiResultBindingImpl;
import com.elvator.chat.sdk.databinding.StarInChatReplyBindingImpl;
import com.elvator.chat.sdk.databinding.StarInChatSelectorBindingImpl;
import com.elvator.chat.sdk.databinding.StarInFaqSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarInFaqVideoBindingImpl;
import com.elvator.chat.sdk.databinding.StarInGoodsInfoBindingImpl;
import com.elvator.chat.sdk.databinding.StarInMsgGoodsBindingImpl;
import com.elvator.chat.sdk.databinding.StarInMsgWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarInOrderInfoBindingImpl;
import com.elvator.chat.sdk.databinding.StarInServiceBindingImpl;
import com.elvator.chat.sdk.databinding.StarItMsgCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemAiFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemAutoFlowBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemChatBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemChatFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemCommentGlossaryBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemCusBtnMenuBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemEmojiTabBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemFaqFileBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemGoodsBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemLanguageBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgGoodsBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgServiceCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTab3BindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTabBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTxtBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemRichBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutFormBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgAutomateFlowBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgListBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgRobotBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgRobotSpeechBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgServiceLeftBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgServiceRightBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarMsgSpeechLikeBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMoreOperationBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMsgLoockBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMsgLookDetailsBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopOperationBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopSwitchLanguageBindingImpl;
import com.elvator.chat.sdk.databinding.StarPreviewTopbarBindingImpl;
import com.elvator.chat.sdk.databinding.StarRichInFileBindingImpl;
import com.elvator.chat.sdk.databinding.StarSystemMessageLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.StarViewImageloadBindingImpl;
import com.elvator.chat.sdk.databinding.StarViewSelectTextOperateBindingImpl;
import com.elvator.chat.sdk.databinding.StarVliveFaceGridItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers the data binding framework's lookups for this module's layouts. It holds no instance
 * state, so every method reads only the static tables and its own arguments, and one instance can
 * serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run from 1 to 67 with no gaps, in the same order as the imports and the
   * switch cases. The value 0 is never used because getDataBinder treats 0 as a missing entry. A
   * new layout needs the next free number and a case in the switch method that (id - 1) / 50
   * selects for it.
   */
  private static final int LAYOUT_ACTIVITYNPREVIEWLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYPREVIEWLAYOUT = 2;

  private static final int LAYOUT_FRAGMENTPREVIEWIMAGE = 3;

  private static final int LAYOUT_STARACTCHAT = 4;

  private static final int LAYOUT_STARACTFAQDETAILS = 5;

  private static final int LAYOUT_STARACTFAQLIST = 6;

  private static final int LAYOUT_STARACTFAQSEARCH = 7;

  private static final int LAYOUT_STARACTGOODS = 8;

  private static final int LAYOUT_STARACTHANDLERFILE = 9;

  private static final int LAYOUT_STARACTWEB = 10;

  private static final int LAYOUT_STARCHATINMSGFILE = 11;

  private static final int LAYOUT_STARCHATITEMREPLY = 12;

  private static final int LAYOUT_STARCHATITEMSELECT = 13;

  private static final int LAYOUT_STARFACEBASELAYOUT = 14;

  private static final int LAYOUT_STARFAQITEMSEARCH = 15;

  /**
   * This layout has its own id (16) and its own binding class, even though its name differs from
   * id 15 only by a suffix. The two tag strings are distinct and are compared exactly, so neither
   * view is ever built as the other.
   */
  private static final int LAYOUT_STARFAQITEMSEARCHCOPY = 16;

  private static final int LAYOUT_STARFRAGGOODS = 17;

  private static final int LAYOUT_STARINAIRESULT = 18;

  private static final int LAYOUT_STARINCHATREPLY = 19;

  private static final int LAYOUT_STARINCHATSELECTOR = 20;

  private static final int LAYOUT_STARINFAQSEARCH = 21;

  private static final int LAYOUT_STARINFAQVIDEO = 22;

  private static final int LAYOUT_STARINGOODSINFO = 23;

  private static final int LAYOUT_STARINMSGGOODS = 24;

  private static final int LAYOUT_STARINMSGWEB = 25;

  private static final int LAYOUT_STARINORDERINFO = 26;

  private static final int LAYOUT_STARINSERVICE = 27;

  private static final int LAYOUT_STARITMSGCOMMENT = 28;

  private static final int LAYOUT_STARITEMAIFAQ = 29;

  private static final int LAYOUT_STARITEMAUTOFLOW = 30;

  private static final int LAYOUT_STARITEMCHAT = 31;

  private static final int LAYOUT_STARITEMCHATFAQ = 32;

  private static final int LAYOUT_STARITEMCOMMENTGLOSSARY = 33;

  private static final int LAYOUT_STARITEMCUSBTNMENU = 34;

  private static final int LAYOUT_STARITEMEMOJITAB = 35;

  private static final int LAYOUT_STARITEMFAQ = 36;

  private static final int LAYOUT_STARITEMFAQFILE = 37;

  private static final int LAYOUT_STARITEMGOODS = 38;

  private static final int LAYOUT_STARITEMLANGUAGE = 39;

  private static final int LAYOUT_STARITEMMSGGOODS = 40;

  private static final int LAYOUT_STARITEMMSGSERVICECOMMENT = 41;

  private static final int LAYOUT_STARITEMMSGTAB = 42;

  private static final int LAYOUT_STARITEMMSGTAB3 = 43;

  private static final int LAYOUT_STARITEMMSGTXT = 44;

  private static final int LAYOUT_STARITEMRICH = 45;

  private static final int LAYOUT_STARITEMROBOTSPEECH = 46;

  private static final int LAYOUT_STARLAYOUTFORM = 47;

  private static final int LAYOUT_STARLAYOUTMSGAUTOMATEFLOW = 48;

  private static final int LAYOUT_STARLAYOUTMSGLIST = 49;

  /**
   * 50 is the highest id handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0, while 51
   * gives (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_STARLAYOUTMSGROBOT = 50;

  /**
   * This is the first id of the second group; ids 51 to 67 are all built in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_STARLAYOUTMSGROBOTSPEECH = 51;

  private static final int LAYOUT_STARLAYOUTMSGSERVICELEFT = 52;

  private static final int LAYOUT_STARLAYOUTMSGSERVICERIGHT = 53;

  private static final int LAYOUT_STARLAYOUTMSGWEB = 54;

  private static final int LAYOUT_STARMSGSPEECHLIKE = 55;

  private static final int LAYOUT_STARPOPCOMMENT = 56;

  private static final int LAYOUT_STARPOPMOREOPERATION = 57;

  private static final int LAYOUT_STARPOPMSGLOOCK = 58;

  private static final int LAYOUT_STARPOPMSGLOOKDETAILS = 59;

  private static final int LAYOUT_STARPOPOPERATION = 60;

  private static final int LAYOUT_STARPOPSWITCHLANGUAGE = 61;

  private static final int LAYOUT_STARPREVIEWTOPBAR = 62;

  private static final int LAYOUT_STARRICHINFILE = 63;

  private static final int LAYOUT_STARSYSTEMMESSAGELAYOUT = 64;

  private static final int LAYOUT_STARVIEWIMAGELOAD = 65;

  private static final int LAYOUT_STARVIEWSELECTTEXTOPERATE = 66;

  /**
   * This is the highest local id and equals the initial capacity given to both 67-entry tables.
   * Those capacities are only sizing hints, so the tables still accept more entries than that.
   */
  private static final int LAYOUT_STARVLIVEFACEGRIDITEM = 67;

  /**
   * Translates an R.layout resource id into one of the local ids above. SparseIntArray.get returns
   * 0 for a key that was never put, which is how getDataBinder recognises a layout this mapper
   * does not own. The table is filled once in the static block when the class is initialised and
   * is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(67);

  static {
    // Each put pairs a resource id with its local id. If two layouts shared a local id, the switch
    // would build the wrong binding class for one of them, so each constant appears in this block
    // exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_npreview_layout, LAYOUT_ACTIVITYNPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_layout, LAYOUT_ACTIVITYPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_image, LAYOUT_FRAGMENTPREVIEWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_chat, LAYOUT_STARACTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_details, LAYOUT_STARACTFAQDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_list, LAYOUT_STARACTFAQLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_search, LAYOUT_STARACTFAQSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_goods, LAYOUT_STARACTGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_handler_file, LAYOUT_STARACTHANDLERFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_web, LAYOUT_STARACTWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_chat_in_msg_file, LAYOUT_STARCHATINMSGFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_chat_item_reply, LAYOUT_STARCHATITEMREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_chat_item_select, LAYOUT_STARCHATITEMSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_face_base_layout, LAYOUT_STARFACEBASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_faq_item_search, LAYOUT_STARFAQITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_faq_item_search_copy, LAYOUT_STARFAQITEMSEARCHCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_frag_goods, LAYOUT_STARFRAGGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_ai_result, LAYOUT_STARINAIRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_chat_reply, LAYOUT_STARINCHATREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_chat_selector, LAYOUT_STARINCHATSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_faq_search, LAYOUT_STARINFAQSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_faq_video, LAYOUT_STARINFAQVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_goods_info, LAYOUT_STARINGOODSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_msg_goods, LAYOUT_STARINMSGGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_msg_web, LAYOUT_STARINMSGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_order_info, LAYOUT_STARINORDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_service, LAYOUT_STARINSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_it_msg_comment, LAYOUT_STARITMSGCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_ai_faq, LAYOUT_STARITEMAIFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_auto_flow, LAYOUT_STARITEMAUTOFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_chat, LAYOUT_STARITEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_chat_faq, LAYOUT_STARITEMCHATFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_comment_glossary, LAYOUT_STARITEMCOMMENTGLOSSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_cus_btn_menu, LAYOUT_STARITEMCUSBTNMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_emoji_tab, LAYOUT_STARITEMEMOJITAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_faq, LAYOUT_STARITEMFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_faq_file, LAYOUT_STARITEMFAQFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_goods, LAYOUT_STARITEMGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_language, LAYOUT_STARITEMLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_goods, LAYOUT_STARITEMMSGGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_service_comment, LAYOUT_STARITEMMSGSERVICECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_tab, LAYOUT_STARITEMMSGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_tab3, LAYOUT_STARITEMMSGTAB3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_txt, LAYOUT_STARITEMMSGTXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_rich, LAYOUT_STARITEMRICH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_robot_speech, LAYOUT_STARITEMROBOTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_form, LAYOUT_STARLAYOUTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_automate_flow, LAYOUT_STARLAYOUTMSGAUTOMATEFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_list, LAYOUT_STARLAYOUTMSGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_robot, LAYOUT_STARLAYOUTMSGROBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_robot_speech, LAYOUT_STARLAYOUTMSGROBOTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_service_left, LAYOUT_STARLAYOUTMSGSERVICELEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_service_right, LAYOUT_STARLAYOUTMSGSERVICERIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_web, LAYOUT_STARLAYOUTMSGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_msg_speech_like, LAYOUT_STARMSGSPEECHLIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_comment, LAYOUT_STARPOPCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_more_operation, LAYOUT_STARPOPMOREOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_msg_loock, LAYOUT_STARPOPMSGLOOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_msg_look_details, LAYOUT_STARPOPMSGLOOKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_operation, LAYOUT_STARPOPOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_switch_language, LAYOUT_STARPOPSWITCHLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_preview_topbar, LAYOUT_STARPREVIEWTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_rich_in_file, LAYOUT_STARRICHINFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_system_message_layout, LAYOUT_STARSYSTEMMESSAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_view_imageload, LAYOUT_STARVIEWIMAGELOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_view_select_text_operate, LAYOUT_STARVIEWSELECTTEXTOPERATE);
    // This is the last of the 67 entries. A layout left out of this block would get 0 from the
    // lookup, and getDataBinder would return null for it even though a switch case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_vlive_face_grid_item, LAYOUT_STARVLIVEFACEGRIDITEM);
  }

  /**
   * Builds the binding for local ids 1 to 50. The tag is the root view's tag, which the caller has
   * already checked is non-null, and it must equal the exact string recorded for that layout. A
   * view inflated from another layout, or one whose tag was replaced, ends in
   * IllegalArgumentException rather than a binding of the wrong type.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // There is one case per local id, and each matching call constructs a new binding object, so
    // two calls for the same view give two separate instances.
    switch(internalId) {
      // Local id 1 shows the pattern every case follows: compare the tag, construct on a match,
      // otherwise throw. Each case ends in return or throw, so control never falls through to the
      // next case.
      case  LAYOUT_ACTIVITYNPREVIEWLAYOUT: {
        // Calling equals on the literal rather than on tag means a tag of any type cannot throw
        // here. A non-String tag, such as an Integer, simply fails the comparison and reaches the
        // throw below.
        if ("layout/activity_npreview_layout_0".equals(tag)) {
          return new ActivityNpreviewLayoutBindingImpl(component, view);
        }
        // The message names the expected layout and appends the received tag by string
        // concatenation. For example, a view tagged "layout/star_act_chat_0" passed with the
        // activity_npreview_layout id produces a message ending in that received string.
        throw new IllegalArgumentException("The tag for activity_npreview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREVIEWLAYOUT: {
        if ("layout/activity_preview_layout_0".equals(tag)) {
          return new ActivityPreviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREVIEWIMAGE: {
        if ("layout/fragment_preview_image_0".equals(tag)) {
          return new FragmentPreviewImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preview_image is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTCHAT: {
        if ("layout/star_act_chat_0".equals(tag)) {
          return new StarActChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTFAQDETAILS: {
        if ("layout/star_act_faq_details_0".equals(tag)) {
          return new StarActFaqDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_faq_details is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTFAQLIST: {
        if ("layout/star_act_faq_list_0".equals(tag)) {
          return new StarActFaqListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_faq_list is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTFAQSEARCH: {
        if ("layout/star_act_faq_search_0".equals(tag)) {
          return new StarActFaqSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_faq_search is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTGOODS: {
        if ("layout/star_act_goods_0".equals(tag)) {
          return new StarActGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTHANDLERFILE: {
        if ("layout/star_act_handler_file_0".equals(tag)) {
          return new StarActHandlerFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_handler_file is invalid. Received: " + tag);
      }
      case  LAYOUT_STARACTWEB: {
        if ("layout/star_act_web_0".equals(tag)) {
          return new StarActWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_act_web is invalid. Received: " + tag);
      }
      case  LAYOUT_STARCHATINMSGFILE: {
        if ("layout/star_chat_in_msg_file_0".equals(tag)) {
          return new StarChatInMsgFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_chat_in_msg_file is invalid. Received: " + tag);
      }
      case  LAYOUT_STARCHATITEMREPLY: {
        if ("layout/star_chat_item_reply_0".equals(tag)) {
          return new StarChatItemReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_chat_item_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_STARCHATITEMSELECT: {
        if ("layout/star_chat_item_select_0".equals(tag)) {
          return new StarChatItemSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_chat_item_select is invalid. Received: " + tag);
      }
      case  LAYOUT_STARFACEBASELAYOUT: {
        if ("layout/star_face_base_layout_0".equals(tag)) {
          return new StarFaceBaseLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_face_base_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_STARFAQITEMSEARCH: {
        if ("layout/star_faq_item_search_0".equals(tag)) {
          return new StarFaqItemSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_faq_item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_STARFAQITEMSEARCHCOPY: {
        if ("layout/star_faq_item_search_copy_0".equals(tag)) {
          return new StarFaqItemSearchCopyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_faq_item_search_copy is invalid. Received: " + tag);
      }
      case  LAYOUT_STARFRAGGOODS: {
        if ("layout/star_frag_goods_0".equals(tag)) {
          return new StarFragGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_frag_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINAIRESULT: {
        if ("layout/star_in_ai_result_0".equals(tag)) {
          return new StarInAiResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_ai_result is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINCHATREPLY: {
        if ("layout/star_in_chat_reply_0".equals(tag)) {
          return new StarInChatReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_chat_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINCHATSELECTOR: {
        if ("layout/star_in_chat_selector_0".equals(tag)) {
          return new StarInChatSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_chat_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINFAQSEARCH: {
        if ("layout/star_in_faq_search_0".equals(tag)) {
          return new StarInFaqSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_faq_search is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINFAQVIDEO: {
        if ("layout/star_in_faq_video_0".equals(tag)) {
          return new StarInFaqVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_faq_video is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINGOODSINFO: {
        if ("layout/star_in_goods_info_0".equals(tag)) {
          return new StarInGoodsInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_goods_info is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINMSGGOODS: {
        if ("layout/star_in_msg_goods_0".equals(tag)) {
          return new StarInMsgGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_msg_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINMSGWEB: {
        if ("layout/star_in_msg_web_0".equals(tag)) {
          return new StarInMsgWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_msg_web is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINORDERINFO: {
        if ("layout/star_in_order_info_0".equals(tag)) {
          return new StarInOrderInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_order_info is invalid. Received: " + tag);
      }
      case  LAYOUT_STARINSERVICE: {
        if ("layout/star_in_service_0".equals(tag)) {
          return new StarInServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_in_service is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITMSGCOMMENT: {
        if ("layout/star_it_msg_comment_0".equals(tag)) {
          return new StarItMsgCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_it_msg_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMAIFAQ: {
        if ("layout/star_item_ai_faq_0".equals(tag)) {
          return new StarItemAiFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_ai_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMAUTOFLOW: {
        if ("layout/star_item_auto_flow_0".equals(tag)) {
          return new StarItemAutoFlowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_auto_flow is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMCHAT: {
        if ("layout/star_item_chat_0".equals(tag)) {
          return new StarItemChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMCHATFAQ: {
        if ("layout/star_item_chat_faq_0".equals(tag)) {
          return new StarItemChatFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_chat_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMCOMMENTGLOSSARY: {
        if ("layout/star_item_comment_glossary_0".equals(tag)) {
          return new StarItemCommentGlossaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_comment_glossary is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMCUSBTNMENU: {
        if ("layout/star_item_cus_btn_menu_0".equals(tag)) {
          return new StarItemCusBtnMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_cus_btn_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMEMOJITAB: {
        if ("layout/star_item_emoji_tab_0".equals(tag)) {
          return new StarItemEmojiTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_emoji_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMFAQ: {
        if ("layout/star_item_faq_0".equals(tag)) {
          return new StarItemFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMFAQFILE: {
        if ("layout/star_item_faq_file_0".equals(tag)) {
          return new StarItemFaqFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_faq_file is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMGOODS: {
        if ("layout/star_item_goods_0".equals(tag)) {
          return new StarItemGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMLANGUAGE: {
        if ("layout/star_item_language_0".equals(tag)) {
          return new StarItemLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_language is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMMSGGOODS: {
        if ("layout/star_item_msg_goods_0".equals(tag)) {
          return new StarItemMsgGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_msg_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMMSGSERVICECOMMENT: {
        if ("layout/star_item_msg_service_comment_0".equals(tag)) {
          return new StarItemMsgServiceCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_msg_service_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMMSGTAB: {
        if ("layout/star_item_msg_tab_0".equals(tag)) {
          return new StarItemMsgTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_msg_tab is invalid. Received: " + tag);
      }
      // The tab3 layout has its own local id (43) and its own tag. Because the comparison is
      // exact, a view tagged "layout/star_item_msg_tab_0" never matches here and throws instead.
      case  LAYOUT_STARITEMMSGTAB3: {
        if ("layout/star_item_msg_tab3_0".equals(tag)) {
          return new StarItemMsgTab3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_msg_tab3 is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMMSGTXT: {
        if ("layout/star_item_msg_txt_0".equals(tag)) {
          return new StarItemMsgTxtBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_msg_txt is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMRICH: {
        if ("layout/star_item_rich_0".equals(tag)) {
          return new StarItemRichBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_rich is invalid. Received: " + tag);
      }
      case  LAYOUT_STARITEMROBOTSPEECH: {
        if ("layout/star_item_robot_speech_0".equals(tag)) {
          return new StarItemRobotSpeechBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_item_robot_speech is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTFORM: {
        if ("layout/star_layout_form_0".equals(tag)) {
          return new StarLayoutFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_form is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTMSGAUTOMATEFLOW: {
        if ("layout/star_layout_msg_automate_flow_0".equals(tag)) {
          return new StarLayoutMsgAutomateFlowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_automate_flow is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTMSGLIST: {
        if ("layout/star_layout_msg_list_0".equals(tag)) {
          return new StarLayoutMsgListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_list is invalid. Received: " + tag);
      }
      // This is the last case of the first method, local id 50; ids from 51 upward belong to
      // internalGetViewDataBinding1.
      case  LAYOUT_STARLAYOUTMSGROBOT: {
        if ("layout/star_layout_msg_robot_0".equals(tag)) {
          return new StarLayoutMsgRobotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_robot is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the cases above. getDataBinder sends this
    // method only ids 1 to 50, and each of those has a case that either returns or throws, so this
    // line is not reached from that caller.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, but for local ids 51 to 67, with the cases in
   * the same order as the constants.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Local id 51 is routed here because (51 - 1) / 50 = 1.
      case  LAYOUT_STARLAYOUTMSGROBOTSPEECH: {
        if ("layout/star_layout_msg_robot_speech_0".equals(tag)) {
          return new StarLayoutMsgRobotSpeechBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_robot_speech is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTMSGSERVICELEFT: {
        if ("layout/star_layout_msg_service_left_0".equals(tag)) {
          return new StarLayoutMsgServiceLeftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_service_left is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTMSGSERVICERIGHT: {
        if ("layout/star_layout_msg_service_right_0".equals(tag)) {
          return new StarLayoutMsgServiceRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_service_right is invalid. Received: " + tag);
      }
      case  LAYOUT_STARLAYOUTMSGWEB: {
        if ("layout/star_layout_msg_web_0".equals(tag)) {
          return new StarLayoutMsgWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_layout_msg_web is invalid. Received: " + tag);
      }
      case  LAYOUT_STARMSGSPEECHLIKE: {
        if ("layout/star_msg_speech_like_0".equals(tag)) {
          return new StarMsgSpeechLikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_msg_speech_like is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPCOMMENT: {
        if ("layout/star_pop_comment_0".equals(tag)) {
          return new StarPopCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPMOREOPERATION: {
        if ("layout/star_pop_more_operation_0".equals(tag)) {
          return new StarPopMoreOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_more_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPMSGLOOCK: {
        if ("layout/star_pop_msg_loock_0".equals(tag)) {
          return new StarPopMsgLoockBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_msg_loock is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPMSGLOOKDETAILS: {
        if ("layout/star_pop_msg_look_details_0".equals(tag)) {
          return new StarPopMsgLookDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_msg_look_details is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPOPERATION: {
        if ("layout/star_pop_operation_0".equals(tag)) {
          return new StarPopOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPOPSWITCHLANGUAGE: {
        if ("layout/star_pop_switch_language_0".equals(tag)) {
          return new StarPopSwitchLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_pop_switch_language is invalid. Received: " + tag);
      }
      case  LAYOUT_STARPREVIEWTOPBAR: {
        if ("layout/star_preview_topbar_0".equals(tag)) {
          return new StarPreviewTopbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_preview_topbar is invalid. Received: " + tag);
      }
      case  LAYOUT_STARRICHINFILE: {
        if ("layout/star_rich_in_file_0".equals(tag)) {
          return new StarRichInFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_rich_in_file is invalid. Received: " + tag);
      }
      case  LAYOUT_STARSYSTEMMESSAGELAYOUT: {
        if ("layout/star_system_message_layout_0".equals(tag)) {
          return new StarSystemMessageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_system_message_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_STARVIEWIMAGELOAD: {
        if ("layout/star_view_imageload_0".equals(tag)) {
          return new StarViewImageloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_view_imageload is invalid. Received: " + tag);
      }
      case  LAYOUT_STARVIEWSELECTTEXTOPERATE: {
        if ("layout/star_view_select_text_operate_0".equals(tag)) {
          return new StarViewSelectTextOperateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_view_select_text_operate is invalid. Received: " + tag);
      }
      // Local id 67 is the last one: (67 - 1) / 50 = 1. Any id from 51 to 100 would also map to
      // this method, while 101 gives group 2, which getDataBinder has no case for, so it would
      // return null.
      case  LAYOUT_STARVLIVEFACEGRIDITEM: {
        if ("layout/star_vlive_face_grid_item_0".equals(tag)) {
          return new StarVliveFaceGridItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for star_vlive_face_grid_item is invalid. Received: " + tag);
      }
    }
    // As in the first group, every id from 51 to 67 has a case, so from getDataBinder this null is
    // reached only for an id with no case here.
    return null;
  }

  /**
   * Returns the binding for a view inflated from layoutId, or null when layoutId is not one of
   * this module's layouts. For a known layout, a root view with no tag throws RuntimeException,
   * and a wrong tag throws IllegalArgumentException from the group method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id comes back as 0 from the SparseIntArray, and the check below turns
    // that into a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive local ids belong to this mapper: 0 means no entry, and the table never stores
    // a negative value.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of ours, so views from other
      // layouts are never inspected.
      final Object tag = view.getTag();
      if(tag == null) {
        // This check runs before the group switch. A null tag therefore gets this message instead
        // of the per-layout IllegalArgumentException, for every known layout in both groups.
        throw new RuntimeException("view must have a tag");
      }
      // bindings are split into groups of 50 layouts per lookup method
      switch((localizedLayoutId-1)/50) {
        // For example, local id 31 gives (31 - 1) / 50 = 0 and lands here, and local id 1 gives 0
        // / 50 = 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // For example, local id 55 gives (55 - 1) / 50 = 1, because integer division drops the
          // remainder of 4.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layoutId, or for a local id whose group has no case above. With ids
    // capped at 67, the second path does not occur.
    return null;
  }

  /**
   * Variant for a layout whose root is made of several views. It returns null for a null or empty
   * array and, for a known layout, requires the first view to carry a tag. Every path that does
   * not throw still returns null, so no layout here gets a binding through this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes first so that views[0] below is never read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view method, an unknown layout gets 0 here and skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The message is the same as in the single-view method, so the text alone does not show
        // which method threw.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. For example,
   * "layout/star_item_faq_0" yields R.layout.star_item_faq. It returns 0 both for a null tag and
   * for an unknown tag, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly. HashMap.get would also accept a null key, but no entry uses
    // one, so the result would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup here runs its static block, so the 67-entry map is
    // built only when a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps an unknown tag from throwing NullPointerException when the Integer is
    // unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable for its numeric id, using the four entries in
   * InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 to 3, and that null goes straight back
    // to the caller without a fallback.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts the framework should also resolve. Here there is exactly
   * one, and a fresh instance of it is created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the base adapters library's own mapper, named with its full package because it has
    // the same simple name as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table of variable names keyed by numeric id. It is built on first use, which happens through
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 holds "_all", separate from the three named variables at ids 1 to 3.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "model");
      sKeys.put(3, "uiModel");
    }
  }

  /**
   * Maps each tag string to its R.layout id, the opposite direction from
   * INTERNAL_LAYOUT_ID_LOOKUP. Each key must equal the literal its switch case compares against,
   * or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 67 equals the number of entries put below; it is only a hint, and the
     * map would still grow.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(67);

    static {
      // Keys keep the "layout/" prefix and "_0" suffix exactly as the switch cases compare them.
      // The values use the fully qualified R class, which is the same class as the unqualified R
      // used earlier because this file is in that package.
      sKeys.put("layout/activity_npreview_layout_0", com.elvator.chat.sdk.R.layout.activity_npreview_layout);
      sKeys.put("layout/activity_preview_layout_0", com.elvator.chat.sdk.R.layout.activity_preview_layout);
      sKeys.put("layout/fragment_preview_image_0", com.elvator.chat.sdk.R.layout.fragment_preview_image);
      sKeys.put("layout/star_act_chat_0", com.elvator.chat.sdk.R.layout.star_act_chat);
      sKeys.put("layout/star_act_faq_details_0", com.elvator.chat.sdk.R.layout.star_act_faq_details);
      sKeys.put("layout/star_act_faq_list_0", com.elvator.chat.sdk.R.layout.star_act_faq_list);
      sKeys.put("layout/star_act_faq_search_0", com.elvator.chat.sdk.R.layout.star_act_faq_search);
      sKeys.put("layout/star_act_goods_0", com.elvator.chat.sdk.R.layout.star_act_goods);
      sKeys.put("layout/star_act_handler_file_0", com.elvator.chat.sdk.R.layout.star_act_handler_file);
      sKeys.put("layout/star_act_web_0", com.elvator.chat.sdk.R.layout.star_act_web);
      sKeys.put("layout/star_chat_in_msg_file_0", com.elvator.chat.sdk.R.layout.star_chat_in_msg_file);
      sKeys.put("layout/star_chat_item_reply_0", com.elvator.chat.sdk.R.layout.star_chat_item_reply);
      sKeys.put("layout/star_chat_item_select_0", com.elvator.chat.sdk.R.layout.star_chat_item_select);
      sKeys.put("layout/star_face_base_layout_0", com.elvator.chat.sdk.R.layout.star_face_base_layout);
      sKeys.put("layout/star_faq_item_search_0", com.elvator.chat.sdk.R.layout.star_faq_item_search);
      sKeys.put("layout/star_faq_item_search_copy_0", com.elvator.chat.sdk.R.layout.star_faq_item_search_copy);
      sKeys.put("layout/star_frag_goods_0", com.elvator.chat.sdk.R.layout.star_frag_goods);
      sKeys.put("layout/star_in_ai_result_0", com.elvator.chat.sdk.R.layout.star_in_ai_result);
      sKeys.put("layout/star_in_chat_reply_0", com.elvator.chat.sdk.R.layout.star_in_chat_reply);
      sKeys.put("layout/star_in_chat_selector_0", com.elvator.chat.sdk.R.layout.star_in_chat_selector);
      sKeys.put("layout/star_in_faq_search_0", com.elvator.chat.sdk.R.layout.star_in_faq_search);
      sKeys.put("layout/star_in_faq_video_0", com.elvator.chat.sdk.R.layout.star_in_faq_video);
      sKeys.put("layout/star_in_goods_info_0", com.elvator.chat.sdk.R.layout.star_in_goods_info);
      sKeys.put("layout/star_in_msg_goods_0", com.elvator.chat.sdk.R.layout.star_in_msg_goods);
      sKeys.put("layout/star_in_msg_web_0", com.elvator.chat.sdk.R.layout.star_in_msg_web);
      sKeys.put("layout/star_in_order_info_0", com.elvator.chat.sdk.R.layout.star_in_order_info);
      sKeys.put("layout/star_in_service_0", com.elvator.chat.sdk.R.layout.star_in_service);
      sKeys.put("layout/star_it_msg_comment_0", com.elvator.chat.sdk.R.layout.star_it_msg_comment);
      sKeys.put("layout/star_item_ai_faq_0", com.elvator.chat.sdk.R.layout.star_item_ai_faq);
      sKeys.put("layout/star_item_auto_flow_0", com.elvator.chat.sdk.R.layout.star_item_auto_flow);
      sKeys.put("layout/star_item_chat_0", com.elvator.chat.sdk.R.layout.star_item_chat);
      sKeys.put("layout/star_item_chat_faq_0", com.elvator.chat.sdk.R.layout.star_item_chat_faq);
      sKeys.put("layout/star_item_comment_glossary_0", com.elvator.chat.sdk.R.layout.star_item_comment_glossary);
      sKeys.put("layout/star_item_cus_btn_menu_0", com.elvator.chat.sdk.R.layout.star_item_cus_btn_menu);
      sKeys.put("layout/star_item_emoji_tab_0", com.elvator.chat.sdk.R.layout.star_item_emoji_tab);
      sKeys.put("layout/star_item_faq_0", com.elvator.chat.sdk.R.layout.star_item_faq);
      sKeys.put("layout/star_item_faq_file_0", com.elvator.chat.sdk.R.layout.star_item_faq_file);
      sKeys.put("layout/star_item_goods_0", com.elvator.chat.sdk.R.layout.star_item_goods);
      sKeys.put("layout/star_item_language_0", com.elvator.chat.sdk.R.layout.star_item_language);
      sKeys.put("layout/star_item_msg_goods_0", com.elvator.chat.sdk.R.layout.star_item_msg_goods);
      sKeys.put("layout/star_item_msg_service_comment_0", com.elvator.chat.sdk.R.layout.star_item_msg_service_comment);
      sKeys.put("layout/star_item_msg_tab_0", com.elvator.chat.sdk.R.layout.star_item_msg_tab);
      sKeys.put("layout/star_item_msg_tab3_0", com.elvator.chat.sdk.R.layout.star_item_msg_tab3);
      sKeys.put("layout/star_item_msg_txt_0", com.elvator.chat.sdk.R.layout.star_item_msg_txt);
      sKeys.put("layout/star_item_rich_0", com.elvator.chat.sdk.R.layout.star_item_rich);
      sKeys.put("layout/star_item_robot_speech_0", com.elvator.chat.sdk.R.layout.star_item_robot_speech);
      sKeys.put("layout/star_layout_form_0", com.elvator.chat.sdk.R.layout.star_layout_form);
      sKeys.put("layout/star_layout_msg_automate_flow_0", com.elvator.chat.sdk.R.layout.star_layout_msg_automate_flow);
      sKeys.put("layout/star_layout_msg_list_0", com.elvator.chat.sdk.R.layout.star_layout_msg_list);
      sKeys.put("layout/star_layout_msg_robot_0", com.elvator.chat.sdk.R.layout.star_layout_msg_robot);
      sKeys.put("layout/star_layout_msg_robot_speech_0", com.elvator.chat.sdk.R.layout.star_layout_msg_robot_speech);
      sKeys.put("layout/star_layout_msg_service_left_0", com.elvator.chat.sdk.R.layout.star_layout_msg_service_left);
      sKeys.put("layout/star_layout_msg_service_right_0", com.elvator.chat.sdk.R.layout.star_layout_msg_service_right);
      sKeys.put("layout/star_layout_msg_web_0", com.elvator.chat.sdk.R.layout.star_layout_msg_web);
      sKeys.put("layout/star_msg_speech_like_0", com.elvator.chat.sdk.R.layout.star_msg_speech_like);
      sKeys.put("layout/star_pop_comment_0", com.elvator.chat.sdk.R.layout.star_pop_comment);
      sKeys.put("layout/star_pop_more_operation_0", com.elvator.chat.sdk.R.layout.star_pop_more_operation);
      sKeys.put("layout/star_pop_msg_loock_0", com.elvator.chat.sdk.R.layout.star_pop_msg_loock);
      sKeys.put("layout/star_pop_msg_look_details_0", com.elvator.chat.sdk.R.layout.star_pop_msg_look_details);
      sKeys.put("layout/star_pop_operation_0", com.elvator.chat.sdk.R.layout.star_pop_operation);
      sKeys.put("layout/star_pop_switch_language_0", com.elvator.chat.sdk.R.layout.star_pop_switch_language);
      sKeys.put("layout/star_preview_topbar_0", com.elvator.chat.sdk.R.layout.star_preview_topbar);
      sKeys.put("layout/star_rich_in_file_0", com.elvator.chat.sdk.R.layout.star_rich_in_file);
      sKeys.put("layout/star_system_message_layout_0", com.elvator.chat.sdk.R.layout.star_system_message_layout);
      sKeys.put("layout/star_view_imageload_0", com.elvator.chat.sdk.R.layout.star_view_imageload);
      sKeys.put("layout/star_view_select_text_operate_0", com.elvator.chat.sdk.R.layout.star_view_select_text_operate);
      // This is the last entry. The map holds one key per local id, 67 in all, and nothing in this
      // file changes it after this block.
      sKeys.put("layout/star_vlive_face_grid_item_0", com.elvator.chat.sdk.R.layout.star_vlive_face_grid_item);
    }
  }
}
