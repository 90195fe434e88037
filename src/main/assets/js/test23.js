/*
 * Fill the gap by choosing, every gap evaluated on its own (TestType23). A gap is written in the
 * text as [[correct|wrong|...]]; gap ids are 1, 2, ... in text order.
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
    var results = [];
    for (var i = 1; i < gaps.length; i++) {
        var gapCorrect = gaps[i].answer === gaps[i].options[0];
        document.getElementById("gap" + i).classList.add(gapCorrect ? "correct" : "incorrect");
        results.push(gapCorrect ? "true" : "false");
    }
    android.setEvaluatedAnswers(results.join(";"));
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
