/*
 * Event carrying the TestDTO on which a wrong answer was picked; the test can be replaced after
 * construction.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.tests.TestDTO;

public class WrongAnswerSelected extends Event {

    protected TestDTO test;

    public WrongAnswerSelected(TestDTO test) {
        this.test = test;
    }

    public TestDTO getTest() {
        return test;
    }

    public void setTest(TestDTO test) {
        this.test = test;
    }
}
