/*
 * Wraps one fetched article and, optionally, an edited version of it, turning each content list
 * into adapter items of text, image or video type. Most getters read the plain article fields,
 * while the subject and the attachments follow the edited flag. getItems builds a fresh list that
 * puts a header and a footer around the original items. toggleEdited later swaps the original and
 * edited content items inside such a list in place and flips the flag. setEditedArticle has to run
 * before toggleEdited is asked to show the edited version, because only setEditedArticle fills
 * editedItems.
 */
package com.naver.plug.cafe.ui.article;

import android.util.Log;

import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.model.EditedArticle;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.cafe.ui.write.model.ContentUtils;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleViewData {
  private static final String TAG = "ViewArticle";

  /**
   * The source article and its converted items are fixed at construction; every getItems call
   * starts from these items, and toggleEdited puts them back when switching to the original.
   */
  private final ArticleDetail article;
  private final List<ArticleDetailAdapter.AdapterItem> items;

  private EditedArticle editedArticle;
  /**
   * Stays null until setEditedArticle runs, which is what hasEditedArticle reports.
   */
  private List<ArticleDetailAdapter.AdapterItem> editedItems;

  /**
   * Becomes true only when toggleEdited succeeds with edited set; getSubject and getAttachments
   * choose their source from it.
   */
  private boolean edited;
  // cached formatted write date
  private String writeDate;

  ArticleViewData(ArticleDetail article) {
    this.article = article;
    this.items = convertContents(article.getContents());
  }

  void setEditedArticle(EditedArticle editedArticle) {
    this.editedArticle = editedArticle;
    // The contents are converted once here, so toggleEdited can insert and remove these same item
    // objects later.
    this.editedItems = convertContents(editedArticle.getContents());
  }

  public boolean isEdited() {
    return edited;
  }

  public String getSubject() {
    return edited ? editedArticle.subject : article.subject;
  }

  /**
   * Always returns a new list built from the original items, whatever the edited flag, so a caller
   * can change it through toggleEdited without touching this object's lists.
   */
  List<ArticleDetailAdapter.AdapterItem> getItems() {
    final List<ArticleDetailAdapter.AdapterItem> items = new ArrayList<>();
    // the leading header item and the trailing footer item carry no content
    items.add(new ArticleDetailAdapter.AdapterItem(ArticleDetailAdapter.VIEW_TYPE_HEADER, null));
    items.addAll(this.items);
    items.add(new ArticleDetailAdapter.AdapterItem(ArticleDetailAdapter.VIEW_TYPE_FOOTER, null));
    return items;
  }

  public String getMenuName() {
    return article.menuName;
  }

  public int getMenuId() {
    return article.menuId;
  }

  public String getWriterProfileImageUrl() {
    return article.writerProfileImageUrl;
  }

  public String getWriterId() {
    return article.writerId;
  }

  public boolean isWriter() {
    return article.isWriter;
  }

  public int getWriterMemberLevel() {
    return article.writerMemberLevel;
  }

  public String getWriterNickname() {
    return article.writerNickname;
  }

  public String getWriterMemberTypeName() {
    return article.writerMemberTypeName;
  }

  /**
   * The date is formatted on the first call and the result is reused; a null result from the
   * formatter would be formatted again on the next call.
   */
  public String getWriteDate() {
    if (writeDate == null) {
      writeDate = DateFormatUtils.format(article.writeDateTime);
    }
    return writeDate;
  }

  public int getReadCount() {
    return article.readCount;
  }

  public String getLinkUrl() {
    return article.linkUrl;
  }

  public List<Attachment> getAttachments() {
    // The attachments are extracted again on each call, from whichever content list the edited
    // flag selects.
    return ContentUtils.getAttachments(edited ? editedArticle.getContents() : article.getContents());
  }

  boolean hasEditedArticle() {
    return editedArticle != null;
  }

  /**
   * Swaps content items in place right after the first header item. If no header is found,
   * nothing changes and the edited flag stays as it was.
   */
  void toggleEdited(List<ArticleDetailAdapter.AdapterItem> items, boolean edited) {
    // -1 means no header has been found; it stays so if the list has none.
    int start = -1;
    for (ArticleDetailAdapter.AdapterItem item : items) {
      if (item.type == ArticleDetailAdapter.VIEW_TYPE_HEADER) {
        start = items.indexOf(item);
        break;
      }
    }

    if (start != -1) {
      // Example: [header, a, b, footer] with edited items [x, y] becomes [header, x, y, a, b,
      // footer] after the insert and [header, x, y, footer] after removeAll. Switching back
      // mirrors this. editedItems must already be set before switching to the edited version.
      if (edited) {
        items.addAll(start + 1, editedItems);
        items.removeAll(this.items);
      } else {
        items.addAll(start + 1, this.items);
        items.removeAll(this.editedItems);
      }

      this.edited = edited;
    }
  }

  /**
   * Maps each content to an adapter item by its runtime type. Anything other than text, image or
   * video is logged at debug level and dropped, so the result can be shorter than the input.
   */
  private List<ArticleDetailAdapter.AdapterItem> convertContents(List<Content> contents) {
    final List<ArticleDetailAdapter.AdapterItem> items = new ArrayList<>();
    for (final Content content : contents) {
      if (content instanceof Text) {
        items.add(new ArticleDetailAdapter.AdapterItem(ArticleDetailAdapter.VIEW_TYPE_TEXT, content));
      } else if (content instanceof ImageAttachment) {
        items.add(new ArticleDetailAdapter.AdapterItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE, content));
      } else if (content instanceof VideoAttachment) {
        items.add(new ArticleDetailAdapter.AdapterItem(ArticleDetailAdapter.VIEW_TYPE_VIDEO_ATTACHMENT, content));
      } else {
        Log.d(TAG, "지원하지 않는 content 입니다.\n" + content);
      }
    }
    return items;
  }
}
