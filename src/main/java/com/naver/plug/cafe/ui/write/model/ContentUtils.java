/*
 * Picks the attachments out of an article's content list in their original order and drops the
 * text pieces. It returns a new list, empty when there are none.
 */
package com.naver.plug.cafe.ui.write.model;

import java.util.ArrayList;
import java.util.List;

public class ContentUtils {
    public static List<Attachment> getAttachments(List<Content> contents) {
        final List<Attachment> attachments = new ArrayList<>();
        for (Content content : contents) {
            if (content instanceof Attachment) {
                attachments.add((Attachment) content);
            }
        }
        return attachments;
    }
}
