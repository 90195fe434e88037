/*
 * Event pairing a TestDTO with a boolean result. Both are set in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.tests.TestDTO;

public class CurrentTestCheckedEvent extends Event {

    protected TestDTO test;
    protected boolean correct;

    public CurrentTestCheckedEvent(TestDTO test, boolean correct){
        this.test = test;
        this.correct = correct;
    }

    public TestDTO getTest() {
        return test;
    }

    public boolean isCorrect() {
        return correct;
    }
}
