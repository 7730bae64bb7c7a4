// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.common.component.face;

import android.widget.TextView;

/** Emoji in chat text; this stand-in has no face pictures, so the text is shown as it is. */
public class FaceManager {
    public static void handlerEmojiText(TextView textView, String content) {
        textView.setText(content);
    }
}
