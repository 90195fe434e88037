/*
 * Lesson content pages. An expression is marked as <span data-expression-id="ID">...</span> and
 * opens its word card; any other word marked with class "translate" is sent for translation.
 */
function contentEvent() {
    var expressions = document.querySelectorAll("[data-expression-id]");
    for (var i = 0; i < expressions.length; i++) {
        expressions[i].onclick = function () {
            android.onClickExpression(this.getAttribute("data-expression-id"));
        };
    }
    var words = document.querySelectorAll(".translate");
    for (var j = 0; j < words.length; j++) {
        words[j].onclick = function () {
            android.onClickTextForTranslation(this.textContent);
        };
    }
}
