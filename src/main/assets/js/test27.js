/*
 * Fill the gap by typing (TestType27). A gap is written in the text as [[...]]; gap ids are 1, 2,
 * ... in text order. The app keeps and evaluates the answers, the page shows them.
 */
var EMPTY_GAP = "_____";
var gaps = [];
var currentGap = 0;

function startProcessing() {
    var content = document.querySelector(".content");
    var count = 0;
    content.innerHTML = content.innerHTML.replace(/\[\[(.*?)\]\]/g, function () {
        count++;
        gaps[count] = { answer: "" };
        return "<span class=\"gap\" id=\"gap" + count + "\" onclick=\"gapClicked(" + count + ")\">" + EMPTY_GAP + "</span>";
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
    android.setTags(id, "", gaps[id].answer);
}

function gapClicked(id) {
    selectGap(id);
    if (gaps[id].answer !== "") {
        android.loadAnswerToInput(String(id));
    }
}

function filledCount() {
    var filled = 0;
    for (var i = 1; i < gaps.length; i++) {
        if (gaps[i].answer !== "") filled++;
    }
    return filled;
}

function setTestTag(id, answer) {
    gaps[id].answer = answer === EMPTY_GAP ? "" : answer;
    var gap = document.getElementById("gap" + id);
    gap.textContent = answer;
    if (gaps[id].answer === "") {
        gap.classList.remove("filled");
    } else {
        gap.classList.add("filled");
    }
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
    android.setEvaluatedAnswers();
}

function setTagColorsAfterEvaluation(results) {
    var values = results.split(";");
    var allCorrect = true;
    for (var i = 0; i < values.length; i++) {
        var gap = document.getElementById("gap" + (i + 1));
        if (gap) {
            gap.classList.remove("selected");
            gap.classList.add(values[i] === "true" ? "correct" : "incorrect");
        }
        allCorrect = allCorrect && values[i] === "true";
    }
    android.setTestResult(allCorrect, 0, 0);
}

function correctionTest(correctAnswers) {
    var answers = correctAnswers.split(";");
    for (var i = 1; i < gaps.length; i++) {
        var gap = document.getElementById("gap" + i);
        if (answers[i - 1] !== undefined && answers[i - 1] !== "") {
            gap.textContent = answers[i - 1];
        }
        gap.classList.remove("incorrect");
        gap.classList.add("correct");
    }
    android.showCorrectionPopup(document.querySelector(".content").textContent);
}
