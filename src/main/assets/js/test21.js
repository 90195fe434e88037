/*
 * Fill the gaps from one shared list of answers (TestType21). A gap is written in the text as
 * [[correct]]; gap ids are 1, 2, ... in text order. An answer moved to another gap leaves the gap
 * it was in empty.
 */
var EMPTY_GAP = "_____";
var gaps = [];
var currentGap = 0;

function startProcessing() {
    var content = document.querySelector(".content");
    var count = 0;
    content.innerHTML = content.innerHTML.replace(/\[\[(.*?)\]\]/g, function (match, inner) {
        count++;
        gaps[count] = { correct: inner.split("|")[0], answer: "" };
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
    var answers = [];
    for (var i = 1; i < gaps.length; i++) {
        answers.push(gaps[i].correct);
    }
    android.setTags(id, answers.join(";"), gaps[id].answer === "" ? EMPTY_GAP : gaps[id].answer);
}

function filledCount() {
    var filled = 0;
    for (var i = 1; i < gaps.length; i++) {
        if (gaps[i].answer !== "") filled++;
    }
    return filled;
}

function showAnswer(id, answer) {
    gaps[id].answer = answer;
    var gap = document.getElementById("gap" + id);
    gap.textContent = answer === "" ? EMPTY_GAP : answer;
    if (answer === "") {
        gap.classList.remove("filled");
    } else {
        gap.classList.add("filled");
    }
}

function setTestTag(id, answer, position, previousGap) {
    if (previousGap > 0 && previousGap !== id && gaps[previousGap]) {
        showAnswer(previousGap, "");
    }
    showAnswer(id, answer);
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
        var gapCorrect = gaps[i].answer === gaps[i].correct;
        document.getElementById("gap" + i).classList.add(gapCorrect ? "correct" : "incorrect");
        if (!gapCorrect) correct = false;
    }
    android.setTestResult(correct, 0, 0);
}

function correctionTest() {
    for (var i = 1; i < gaps.length; i++) {
        var gap = document.getElementById("gap" + i);
        gap.textContent = gaps[i].correct;
        gap.classList.remove("incorrect");
        gap.classList.add("correct");
    }
    android.showCorrectionPopup(document.querySelector(".content").textContent);
}
