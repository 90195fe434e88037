/*
 * A frame layout that only carries the pager mode enum and a helper that posts a send-e-mail event
 * on the service bus; it inflates and binds nothing itself.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.SendEmailEvent;

/**
 * Pager of social references: student testimonials or research texts, with a support e-mail link.
 */
public class SocialReferenceView extends FrameLayout {

    /**
     * Which kind of reference the pages show.
     */
    public enum SocialReferencePagerMode {
        STUDENT_REF,
        RESEARCH_REF
    }

    public SocialReferenceView(Context context) {
        super(context);
    }

    public SocialReferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialReferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks the screen, through the service bus, to open a support e-mail.
     */
    static void sendSupportEmailEvent() {
        // Package-level and static, so any view in this package can post the event without holding
        // an instance; the mail itself is handled by whoever receives the event.
        ServiceBus.triggerEvent(new SendEmailEvent());
    }
}
