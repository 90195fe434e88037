/*
 * Fill the gap by choosing (TestType5). A gap is written in the text as [[correct|wrong|...]].
 * The page reports to the app through window.android.
 */
var EMPTY_GAP = "_____";
var gaps = [];
var currentGap = 0;

function startProcessing() {
    var content = document.querySelector(".content");
    var count = 0;
    content.innerHTML = content.innerHTML.replace(/\[\[(.*?)\]\]/g, function (match, inner) {
        count++;
        gaps[count] = { options: inner.split("|"), answer: "" };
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
    if (currentGap > 0) {
        document.getElementById("gap" + currentGap).classList.remove("selected");
    }
    currentGap = id;
    document.getElementById("gap" + id).classList.add("selected");
    android.setTags(id, gaps[id].options.join(";"), gaps[id].answer);
}

function filledCount() {
    var filled = 0;
    for (var i = 1; i < gaps.length; i++) {
        if (gaps[i].answer !== "") filled++;
    }
    return filled;
}

function setTestTag(id, answer) {
    gaps[id].answer = answer;
    var gap = document.getElementById("gap" + id);
    gap.textContent = answer;
    gap.classList.add("filled");
    android.setFilledGaps(filledCount());
    android.setTestTagListener();
    for (var i = 1; i < gaps.length; i++) {
        if (gaps[i].answer === "") {
            selectGap(i);
            return;
        }
    }
}

function checkTest() {
    var correct = true;
    for (var i = 1; i < gaps.length; i++) {
        var gapCorrect = gaps[i].answer === gaps[i].options[0];
        document.getElementById("gap" + i).classList.add(gapCorrect ? "correct" : "incorrect");
        if (!gapCorrect) correct = false;
    }
    var clickedIndex = gaps.length > 1 ? gaps[1].options.indexOf(gaps[1].answer) : 0;
    android.setTestResult(correct, clickedIndex, 0);
}

function correctionTest() {
    for (var i = 1; i < gaps.length; i++) {
        var gap = document.getElementById("gap" + i);
        gap.textContent = gaps[i].options[0];
        gap.classList.remove("incorrect");
        gap.classList.add("correct");
    }
    android.showCorrectionPopup(document.querySelector(".content").textContent);
}
