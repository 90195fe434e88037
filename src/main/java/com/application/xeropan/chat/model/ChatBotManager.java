/*
 * Keeps one chatbot lesson's state as a shared singleton. init clears the previous lesson, stores
 * the level and lesson, takes the goal list from the lesson's chatbot and registers one
 * controller. Earning goals and changing progress update this state and notify each registered
 * ChatbotController. Speed comes from the lesson settings manager if one is set, otherwise from a
 * local override or the level. Goal methods other than getEarnedKeys read earnedGoals directly, so
 * they need init with a lesson that has a chatbot. Learned expressions survive both clear and
 * init.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.ChatBotGoalDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.tests.LessonSettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ChatBotManager {

    /**
     * Completion checks use ==, so only exactly 3 reached goals count as complete.
     */
    public static int COMPLETED_GOAL_COUNT = 3;

    public static int COMPLETED_PERCENTAGE = 100;

    protected LessonDTO lesson;

    protected List<ExpressionDTO> learnedExpressions = new ArrayList<>();

    protected List<ChatbotController> controllers = new ArrayList<>();

    private LessonSettingsManager lessonSettingsManager;

    private ChatBotSpeed speedOverride;

    protected List<ChatBotGoalDTO> earnedGoals;

    protected int level;

    private int progress = 0;

    /**
     * Grown by addTTSCharacters and reset by init, but not by clear.
     */
    private int ttsCharacterCount = 0;

    public void addTTSCharacters(int characterCount) {
        ttsCharacterCount += characterCount;
    }

    /**
     * True when a goal with this tag exists and is not yet reached, meaning earning it would still
     * count; false when the goal is missing or already reached.
     */
    public boolean checkGoalEarn(String goalKey) {
        for(int i = 0; i < earnedGoals.size(); i++){
            if(earnedGoals.get(i).getTag().equals(goalKey) && !earnedGoals.get(i).isReached()){
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves level, learned expressions and the TTS count untouched; init resets the count itself.
     */
    public void clear() {
        lesson = null;
        earnedGoals = null;
        controllers.clear();
        progress = 0;
        speedOverride = null;
        lessonSettingsManager = null;
    }

    /**
     * Marks only the first unreached goal with this tag and notifies each controller. When nothing
     * matches it returns false without notifying, so a second call for the same tag returns false.
     */
    public boolean earnGoal(String goalKey) {
        for (int i = 0; i < earnedGoals.size(); i++) {
            if (earnedGoals.get(i).getTag().equals(goalKey) && !earnedGoals.get(i).isReached()) {
                earnedGoals.get(i).setReached(true);
                if (controllers.size() > 0) {
                    for(ChatbotController contrl : controllers) {
                        contrl.onGoalEarned(goalKey);
                    }
                }
                return true;
            }
        }
        return false;
    }

    public boolean earnGoals(List<String> goalKeys) {
        boolean anyGoalEarn = false;
        for(String key : goalKeys){
            // Because |= does not short-circuit, earnGoal runs for every key, even after one has
            // returned true.
            anyGoalEarn |= earnGoal(key);
        }
        return anyGoalEarn;
    }

    /**
     * With a settings manager, its override wins and speedOverride is ignored; otherwise
     * speedOverride wins. Both fall back to the level default, which reads the lesson's content
     * language.
     */
    public ChatBotSpeed getChatBotSpeakSpeed() {
        if (lessonSettingsManager == null) {
            return speedOverride == null ? ChatBotSpeed.valueForLevel(level, lesson.getLessonContentLanguageId()) : speedOverride;
        }
        return lessonSettingsManager.getChatbotSpeedOverride() != null ?
                lessonSettingsManager.getChatbotSpeedOverride() : ChatBotSpeed.valueForLevel(level, lesson.getLessonContentLanguageId());
    }

    /**
     * Counts the keys whose goal is still unreached: if goal a is reached and goal b is open, [a,
     * b, c] gives 1.
     */
    public int getCompletionCount(List<String> goalKeys) {
        if(goalKeys == null || goalKeys.size() == 0)
            return 0;

        int goalApproved = 0;
        for(String key : goalKeys){
            goalApproved += checkGoalEarn(key) ? 1 : 0;
        }

        return goalApproved;
    }

    public List<ChatBotGoalDTO> getEarnedGoals() {
        return earnedGoals;
    }

    public int getEarnedGoalsCount(){
        int count = 0;
        for(int i = 0; i < earnedGoals.size(); i++){
            if(earnedGoals.get(i).isReached()){
                count++;
            }
        }
        return count;
    }

    public List<String> getEarnedKeys() {
        List<String> keys = new ArrayList<>();

        if (earnedGoals != null) {
            for (int i = 0; i < earnedGoals.size(); i++) {
                if (earnedGoals.get(i).isReached()) {
                    keys.add(earnedGoals.get(i).getTag());
                }
            }
        }

        return keys;
    }

    public List<ExpressionDTO> getLearnedExpressions() {
        return learnedExpressions;
    }

    public LessonDTO getLesson() {
        return lesson;
    }

    public int getMaxGoals(){
        return earnedGoals.size();
    }

    public int getProgress() {
        return progress;
    }

    public int getTTSCharacterCount() {
        return ttsCharacterCount;
    }

    public void init(int level, LessonDTO lesson, ChatbotController chatbotController) {
        clear();
        this.level = level;
        this.lesson = lesson;
        ttsCharacterCount = 0;

        if (lesson != null && lesson.getChatbot() != null) {
            this.earnedGoals = lesson.getChatbot().getGoals();
        }

        registerController(chatbotController);
    }

    public void addLearnedExpression(String expression, String translatedExpression) {
        // Duplicates are found by exact expression text, and an existing entry keeps its first
        // translation.
        boolean alreadyExistingFlag = false;
        for (ExpressionDTO expressionDTO : learnedExpressions) {
            if (expressionDTO.getExpression().equals(expression)) {
                alreadyExistingFlag = true;
                break;
            }
        }
        if (!alreadyExistingFlag) {
            ExpressionDTO expressionDTO = new ExpressionDTO(new ExpressionDTO.ExpressionDTOBuilder().expression(expression).translatedExpression(translatedExpression));
            learnedExpressions.add(expressionDTO);
        }
    }

    public boolean isCompletionAndAllEarningsWillHappen(ChatMessageDTO chatMessageDTO) {
        return isCompletionWillReach(chatMessageDTO.getEarnedGoals()) && isProgressionWillComplete(chatMessageDTO.getProgress());
    }

    public boolean isCompletionWillReach(List<String> goalKeys) {
        // Adds the goals already reached to those this message would newly reach: 2 reached plus
        // one open key gives 3, which returns true. A null or empty list always returns false.
        return goalKeys != null && goalKeys.size() != 0 && (getEarnedGoalsCount() + getCompletionCount(goalKeys)) == COMPLETED_GOAL_COUNT;
    }

    public boolean isGoalsCompleted(){
        return getEarnedGoalsCount() == COMPLETED_GOAL_COUNT;
    }

    public boolean isProgressionCompleted(){
        return progress == COMPLETED_PERCENTAGE;
    }

    public boolean isProgressionWillComplete(int progressChange) {
        // Checks only the incoming value, not the stored progress: 100 returns true whatever
        // progress is now.
        return progressChange == COMPLETED_PERCENTAGE;
    }

    public void registerController(ChatbotController controller) {
        controllers.add(controller);
    }

    /**
     * Sets progress to zero without notifying controllers, unlike setProgression.
     */
    public void reset(){
        progress = 0;
    }

    public void setChatBotSpeakSpeed(ChatBotSpeed chatbotSpeedOverride) {
        // Ignored while a settings manager is set, because getChatBotSpeakSpeed does not read
        // speedOverride then.
        if (lessonSettingsManager == null) {
            speedOverride = chatbotSpeedOverride;
        }
    }

    public void setLessonSettingsManager(LessonSettingsManager lessonSettingsManager) {
        this.lessonSettingsManager = lessonSettingsManager;
    }

    public void setProgression(int progression) {
        this.progress = progression;
        if(controllers.size() > 0) {
            for(ChatbotController contrl : controllers) {
                contrl.onProgressUpdated(progression);
            }
        }
    }

    public void unregisterController(ChatbotController controller) {
        controllers.remove(controller);
    }

    public interface ChatbotController {
        void onGoalEarned(String goalKey);

        void onProgressUpdated(int progress);
    }
}
