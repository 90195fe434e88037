/*
 * A process-wide cache of chatbot groups keyed by level, with at most one listener per level.
 * Callers either load a skeleton for many levels through initSkeleton or load one level in full
 * through initFullData. Each store pushes a clone of that level's data to its listener.
 * Subscribing to a level that already holds data delivers it at once. lockLessonsLocale and
 * unlockLessonsLocale push copies whose lessons all carry the new state, and the stored data is
 * left in place. clear drops the data, the listeners and the search state together.
 */
package com.application.xeropan.modules;

import android.util.Log;

import com.application.xeropan.models.dto.ChatBotGroupDTO;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.SubscriptionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ChatBotGroupDataProvider {
    /**
     * Maps a level number to the groups shown for that level. A level is absent until a skeleton
     * or full load stores it.
     */
    protected HashMap<Integer, ChatBotGroupsDTO> data = new HashMap<>();
    /**
     * Holds one subscriber per level key. Calling put again for the same key replaces the earlier
     * subscriber.
     */
    protected HashMap<Integer, ChatBotUpdateSubscriber> subscribers = new HashMap<>();

    /**
     * Set by subscribeToSearch and reset by unSubscribeFromSearch or clear.
     */
    protected ChatBotUpdateSubscriber searchResultSubscriber;

    protected List<LessonDTO> searchResults = new ArrayList<>();

    /**
     * Hands the subscriber a clone, not the stored object. If no subscriber is registered for the
     * key, nothing happens. If cloning throws, the method returns quietly and the update is lost.
     */
    private void notifySubscriber(final int key){
        if(subscribers.get(key) != null) {
            ChatBotGroupsDTO currentData;
            try {
                currentData = (ChatBotGroupsDTO) data.get(key).clone();
            } catch (CloneNotSupportedException e) {
                return;
            }
            subscribers.get(key).onDataRefreshed(key, currentData);
        }
    }

    public void clear(){
        subscribers.clear();
        data.clear();
        searchResults.clear();
        searchResultSubscriber = null;
    }

    public ChatBotGroupsDTO getChatBotsForLevel(int level){
        return data.get(level);
    }

    /**
     * True only once a stored level has lost its skeleton mark, which happens when initFullData
     * replaces it with a DTO that is not marked as a skeleton.
     */
    public boolean hasCompleteData(int level){
        return hasData(level) && ! data.get(level).isSkeleton();
    }

    public boolean hasData(){
        return ! data.isEmpty();
    }

    public boolean hasData(int level){
        return data.get(level) != null;
    }

    /**
     * Overwrites whatever the level held before, including a skeleton, and then notifies that
     * level's subscriber.
     */
    public void initFullData(final int level, final ChatBotGroupsDTO chatBotsForLevel){
        Log.d("GRAMMAR_BINDING", "level loaded " + level );

        data.put(level, chatBotsForLevel);
        notifySubscriber(level);
    }

    /**
     * Marks each container, each of its chatbot groups and each of their lessons as a skeleton. It
     * then stores the container under its own getLevel value and notifies that level right away.
     */
    public void initSkeleton(List<ChatBotGroupsDTO> skeleton) {
        for (ChatBotGroupsDTO lessonBindingsDataHolderGroupDTO : skeleton) {
            lessonBindingsDataHolderGroupDTO.setSkeleton(true);
        for (int i = 0; i < lessonBindingsDataHolderGroupDTO.getChatbotGroups().size(); i++) {
            lessonBindingsDataHolderGroupDTO.getChatbotGroups().get(i).setSkeleton(true);

                for (int j = 0; j < lessonBindingsDataHolderGroupDTO.getChatbotGroups().get(i).getLessons().size(); j++) {
                    lessonBindingsDataHolderGroupDTO.getChatbotGroups().get(i).getLessons().get(j).setSkeleton(true);
                }
         }
            data.put(lessonBindingsDataHolderGroupDTO.getLevel(), lessonBindingsDataHolderGroupDTO);
            	notifySubscriber(lessonBindingsDataHolderGroupDTO.getLevel());
        }
    }

    /**
     * Judges the whole level by one lesson: the first lesson of the first chatbot group. It
     * returns true only when that lesson is LOCKED.
     */
    public boolean lessonsAreLockedAtLevel(int level){
        return data != null && data.get(level) != null && data.get(level).getChatbotGroups() != null
               && data.get(level).getChatbotGroups().get(0) != null && data.get(level).getChatbotGroups().get(0).getLessons().get(0) != null
                && data.get(level).getChatbotGroups().get(0).getLessons().get(0).getSubscriptionState() == SubscriptionState.LOCKED;
    }

    public void lockLessonsLocale(){
        updateSubscriptionStateLocale(SubscriptionState.LOCKED);
    }

    /**
     * Registers the subscriber first, so that the notifySubscriber call that follows finds it when
     * data is already loaded.
     */
    public void subscribeTo(int key, ChatBotUpdateSubscriber subscriber){
        subscribers.put(key, subscriber);
        if(getChatBotsForLevel(key) != null){
            notifySubscriber(key);
        }
    }

    public void subscribeToSearch(ChatBotUpdateSubscriber subscriber){
        this.searchResultSubscriber = subscriber;
    }

    /**
     * Removes whatever subscriber is stored under the key, whichever one is passed in.
     */
    public void unSubscribeFrom(int key, ChatBotUpdateSubscriber subscriber){
        subscribers.remove(key);
    }

    public void unSubscribeFromSearch(ChatBotUpdateSubscriber subscriber){
        searchResultSubscriber = null;
    }

    public void unlockLessonsLocale(){
        updateSubscriptionStateLocale(SubscriptionState.AVAILABLE);
    }

    /**
     * Walks integer keys from 0 up to the subscriber count minus one and reads each one as a
     * level. With subscribers under levels 1 and 5, the count is 2, so keys 0 and 1 are visited
     * and only level 1 is updated. The new state is written into a clone that is pushed to the
     * listener. A clone failure ends the whole pass, so the remaining keys get nothing.
     */
    private void updateSubscriptionStateLocale(SubscriptionState newState){
        if(data != null){
            for(int i = 0; i < subscribers.size(); i++){
                if(subscribers.get(i) != null) {
                    ChatBotGroupsDTO currentData;
                    try {
                        currentData = (ChatBotGroupsDTO) data.get(i).clone();
                    } catch (CloneNotSupportedException e) {
                        return;
                    }

                    for (ChatBotGroupDTO grammarOverallLessonsItem : currentData.getChatbotGroups()) {
                        for (LessonDTO lesson : grammarOverallLessonsItem.getLessons()) {
                            lesson.setSubscriptionState(newState);
                        }
                    }
                    subscribers.get(i).onDataRefreshed(i, currentData);
                }
            }
        }
    }

    /**
     * The callback receives the level key and the data for that level.
     */
    public interface ChatBotUpdateSubscriber{
        void onDataRefreshed(int key, ChatBotGroupsDTO chatBotGroupsDTO);
    }



}
