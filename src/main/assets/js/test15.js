/*
 * Four buttons beside a page (TestType15). A gap is written in the text as [[correct|wrong|...]];
 * its choices go to the app's four buttons in alphabetical order, and the app sends back the one
 * tapped. The page reports to the app through window.android.
 */
var EMPTY_GAP = "_____";
var gaps = [];

/* Called by the app once the page has loaded. */
function mehet() {
    var content = document.querySelector(".content");
    var count = 0;
    content.innerHTML = content.innerHTML.replace(/\[\[(.*?)\]\]/g, function (match, inner) {
        count++;
        var options = inner.split("|");
        gaps[count] = { right: options[0], choices: options.slice().sort(), answer: "" };
        return "<span class=\"gap\" id=\"gap" + count + "\" onclick=\"selectGap(" + count + ")\">" + EMPTY_GAP + "</span>";
    });
    android.setGapsCount(count);
    android.setFilledGaps(0);
    android.showWebView();
    if (count > 0) {
        selectGap(1);
    }
}

function selectGap(id) {
    for (var i = 1; i < gaps.length; i++) {
        document.getElementById("gap" + i).classList.remove("selected");
    }
    document.getElementById("gap" + id).classList.add("selected");
    android.setTags(id, gaps[id].choices.join(";"));
}

function filledCount() {
    var filled = 0;
    for (var i = 1; i < gaps.length; i++) {
        if (gaps[i].answer !== "") filled++;
    }
    return filled;
}

function setTestTag(id, tag, animation) {
    gaps[id].answer = tag;
    var gap = document.getElementById("gap" + id);
    gap.textContent = tag;
    gap.classList.add("filled");
    android.setFilledGaps(filledCount());
    android.setTestTagListener();
}

function checkTest(id) {
    var correct = true;
    for (var i = 1; i < gaps.length; i++) {
        var gapCorrect = gaps[i].answer === gaps[i].right;
        document.getElementById("gap" + i).classList.add(gapCorrect ? "correct" : "incorrect");
        if (!gapCorrect) correct = false;
    }
    // Button positions count from 1, as the app's buttons do.
    android.setResult(gaps[id].answer === gaps[id].right);
    android.setTestResult(correct, gaps[id].choices.indexOf(gaps[id].answer) + 1, gaps[id].choices.indexOf(gaps[id].right) + 1);
}

function correctionTest() {
    for (var i = 1; i < gaps.length; i++) {
        var gap = document.getElementById("gap" + i);
        gap.textContent = gaps[i].right;
        gap.classList.remove("incorrect");
        gap.classList.add("correct");
    }
    android.showCorrectionPopup(document.querySelector(".content").textContent);
}
