/*
 * Event wrapping a ChatHelpTextModel, given at construction and replaceable through
 * setModelAnswer; getModelAnswer returns the stored reference without copying it.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.chat.model.ChatHelpTextModel;

public class SelectModelAnswerEvent extends Event {
    private ChatHelpTextModel modelAnswer;

    public SelectModelAnswerEvent(ChatHelpTextModel modelAnswer){
        this.modelAnswer = modelAnswer;
    }

    public ChatHelpTextModel getModelAnswer() {
        return modelAnswer;
    }

    public void setModelAnswer(ChatHelpTextModel modelAnswer) {
        this.modelAnswer = modelAnswer;
    }
}
