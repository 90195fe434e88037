/*
 * Inflates view_code_input_with_label_view into CodeInputWithLabelView, binds codeInput and both
 * labels, and fetches the SessionManager and ClassRoomWebServerService beans through their
 * getInstance_ calls. It also reroutes two methods: getClassroomByCode runs the parent's body on
 * BackgroundExecutor, and hideKeyboard runs the parent's body on the UI thread through
 * UiThreadExecutor. Fields are bound in onViewChanged, which the first onFinishInflate fires.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.dkt.SessionManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeInputWithLabelView_
    extends CodeInputWithLabelView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps repeated onFinishInflate calls from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    public CodeInputWithLabelView_(Context context) {
        super(context);
        init_();
    }

    public CodeInputWithLabelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CodeInputWithLabelView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CodeInputWithLabelView build(Context context) {
        CodeInputWithLabelView_ instance = new CodeInputWithLabelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CodeInputWithLabelView build(Context context, AttributeSet attrs) {
        CodeInputWithLabelView_ instance = new CodeInputWithLabelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CodeInputWithLabelView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CodeInputWithLabelView_ instance = new CodeInputWithLabelView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are set in the constructor, before inflation, so they exist before any text
        // change can start a lookup.
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(getContext());
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void getClassroomByCode(final String code, final boolean isNexus) {
        // Queues the parent's body with no delay, so the request and its callback setup run on a
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CodeInputWithLabelView_.super.getClassroomByCode(code, isNexus);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void hideKeyboard() {
        // Posts the parent's body with no delay, so callers on any thread can hide the keyboard.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CodeInputWithLabelView_.super.hideKeyboard();
            }
        }, 0L);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_code_input_with_label_view, this);
            // Calls onViewChanged on this instance, the only listener in its notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No init call follows the lookups; the text watcher is attached later by bind.
        codeInput = ((CodeInputView) hasViews.internalFindViewById(R.id.codeInput));
        firstLabel = ((TextView) hasViews.internalFindViewById(R.id.firstLabel));
        secondLabel = ((TextView) hasViews.internalFindViewById(R.id.secondLabel));
    }

}
