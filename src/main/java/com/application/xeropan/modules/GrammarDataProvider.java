/*
 * A process-wide cache of grammar lessons keyed by level, with one listener per level plus a
 * separate search listener. Levels arrive as a skeleton through initSkeleton, or in full through
 * initFullData, which also attaches assignments to the lessons. Every store pushes a clone to that
 * level's listener, and the onlyBoughtItems flag can narrow the clone's lessons to AVAILABLE ones.
 * search scans every cached level and fills searchResults, and initFullData(List) later swaps in
 * fuller lessons by id. Lock and unlock push copies with a changed subscription state. clear
 * resets the data, the listeners, the search state and the filter.
 */
package com.application.xeropan.modules;

import android.util.Log;

import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.GrammarSearchResultSubscriberErrorEvent;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.enums.SubscriptionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GrammarDataProvider {
    /**
     * Maps a level number to its grammar lessons. The same LessonDTO objects may also sit in
     * searchResults after a search.
     */
    protected HashMap<Integer, GrammarsDTO> data = new HashMap<>();
    protected HashMap<Integer, GrammarUpdateSubscriber> subscribers = new HashMap<>();

    protected GrammarUpdateSubscriber searchResultSubscriber;
    /**
     * When true, each listener receives only lessons whose payment status equals AVAILABLE. It is
     * changed through updateFilterParameters and reset to false by clear.
     */
    protected boolean onlyBoughtItems = false;

    /**
     * Rebuilt on every search call. initFullData(List) also patches it entry by entry.
     */
    protected List<LessonDTO> searchResults = new ArrayList<>();

    /**
     * Needs both a subscriber and stored data. The filter runs on the clone and calls setLessons
     * only on that clone, so the cached level keeps every lesson. For example, with lessons whose
     * statuses are AVAILABLE, LOCKED and null, the filtered copy holds only the first. A clone
     * failure prints the stack trace and drops the update.
     */
    private void notifySubscriber(final int key){
        if(subscribers.get(key) != null && data.get(key) != null) {
            GrammarsDTO currentData;
            try {
                currentData = (GrammarsDTO) data.get(key).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
            }
            if(onlyBoughtItems){
                List<LessonDTO> filteredList = new ArrayList<>();
                for (int i = 0; i < currentData.getLessons().size(); i++) {
                    if(currentData.getLessons().get(i).getPaymentStatus() != null && currentData.getLessons().get(i).getPaymentStatus().equals(PaymentStatus.AVAILABLE)){
                        filteredList.add(currentData.getLessons().get(i));
                    }
                }
                currentData.setLessons(filteredList);
            }
            subscribers.get(key).onDataRefreshed(key, currentData);
        }
    }

    /**
     * With no search listener, nothing is delivered and a GrammarSearchResultSubscriberErrorEvent
     * is posted on the ServiceBus instead.
     */
    public void notifySearchResultSubscriber(){
        if(searchResultSubscriber != null) {
            // search results are delivered with -1 as key
            GrammarsDTO dto = new GrammarsDTO(searchResults);
            searchResultSubscriber.onDataRefreshed(-1, dto);
        }else{
            ServiceBus.triggerEvent(new GrammarSearchResultSubscriberErrorEvent());
        }
    }

    public void clear(){
        subscribers.clear();
        data.clear();
        searchResults.clear();
        searchResultSubscriber = null;
        onlyBoughtItems = false;
    }

    /**
     * Collects the ids of search results. When includeHidden is true every result counts. When it
     * is false, only results marked as skeleton are kept.
     */
    public List<Integer> getFilteredIdList(boolean includeHidden){
        List<Integer> result = new ArrayList<>();
        for (LessonDTO dto:searchResults) {
            if(includeHidden || dto.isSkeleton()){
                result.add(dto.getId());
            }
        }
        return result;
    }

    public GrammarsDTO getGrammarForLevel(int level){
        return data.get(level);
    }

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
     * Lets ClassRoomDataHolder attach assignments to the lessons before they are stored. It then
     * overwrites the level, skeleton included, and notifies its listener.
     */
    public void initFullData(final int level, final GrammarsDTO chatBotsForLevel){
        Log.d("GRAMMAR_BINDING", "level loaded " + level );
        ClassRoomDataHolder.setAssignmentForLessonGroups(chatBotsForLevel.getLessons());
        data.put(level, chatBotsForLevel);
        notifySubscriber(level);
    }

    /**
     * Swaps each incoming lesson into its level's list and into searchResults wherever the id
     * matches, replacing the entry in place. Levels that are not cached are skipped. Only the
     * search listener is notified afterwards. Level listeners keep their last copy until something
     * notifies them again.
     */
    public void initFullData(List<LessonDTO> lessonDTOList) {
        for (LessonDTO dto : lessonDTOList) {
            if (hasData(dto.getLevel())) {
                for (int i = 0; i < data.get(dto.getLevel()).getLessons().size(); i++) {
                    if (dto.getId() == data.get(dto.getLevel()).getLessons().get(i).getId()) {
                        data.get(dto.getLevel()).getLessons().set(i, dto);
                    }
                }
            }

            for (int i = 0; i < searchResults.size(); i++) {
                if (dto.getId() == searchResults.get(i).getId()) {
                    searchResults.set(i, dto);
                }
            }
        }

        notifySearchResultSubscriber();
    }

    /**
     * Marks each level and each of its lessons as a skeleton, stores the level under its own
     * getLevel value, and notifies that level's listener at once.
     */
    public void initSkeleton(List<GrammarsDTO> skeleton) {
        for (GrammarsDTO lessonBindingsDataHolderGroupDTO : skeleton) {
            lessonBindingsDataHolderGroupDTO.setSkeleton(true);
            for (int i = 0; i < lessonBindingsDataHolderGroupDTO.getLessons().size(); i++) {
                lessonBindingsDataHolderGroupDTO.getLessons().get(i).setSkeleton(true);
            }
            data.put(lessonBindingsDataHolderGroupDTO.getLevel(), lessonBindingsDataHolderGroupDTO);
            notifySubscriber(lessonBindingsDataHolderGroupDTO.getLevel());
        }
    }

    /**
     * Judges the level by its first lesson only. It returns true when that lesson is LOCKED.
     */
    public boolean lessonsAreLockedAtLevel(int level){
        return data != null && data.get(level) != null && data.get(level).getLessons() != null
                && data.get(level).getLessons().get(0) != null
                && data.get(level).getLessons().get(0).getSubscriptionState() == SubscriptionState.LOCKED;
    }

    public void lockLessonsLocale(){
        updateSubscriptionStateLocale(SubscriptionState.LOCKED);
    }

    /**
     * Registers before notifying, so an already cached level is delivered to the new listener
     * right away, with the current filter applied.
     */
    public void subscribeTo(int key, GrammarUpdateSubscriber subscriber){
        subscribers.put(key, subscriber);
        if(getGrammarForLevel(key) != null){
            notifySubscriber(key);
        }
    }

    public void subscribeToSearch(GrammarUpdateSubscriber subscriber){
        this.searchResultSubscriber = subscriber;
    }

    /**
     * Removes by key. The subscriber argument is not compared.
     */
    public void unSubscribeFrom(int key, GrammarUpdateSubscriber subscriber){
        subscribers.remove(key);
    }

    public void unSubscribeFromSearch(GrammarUpdateSubscriber subscriber){
        searchResultSubscriber = null;
    }

    public void unlockLessonsLocale(){
        updateSubscriptionStateLocale(SubscriptionState.AVAILABLE);
    }

    /**
     * Visits integer keys from 0 to the subscriber count minus one, skipping any key without both
     * a listener and data. With listeners under levels 2 and 3, the count is 2, so only keys 0 and
     * 1 are tried and neither level is reached. The state is set on a clone, which is sent without
     * the onlyBoughtItems filter. A clone failure stops the remaining keys.
     */
    private void updateSubscriptionStateLocale(SubscriptionState newState){
        if(data != null){
            for(int i = 0; i < subscribers.size(); i++){
                if(subscribers.get(i) != null && data.get(i) != null) {
                    GrammarsDTO currentData;
                    try {
                        currentData = (GrammarsDTO) data.get(i).clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        return;
                    }

                    for (LessonDTO lesson : currentData.getLessons()) {
                        lesson.setSubscriptionState(newState);
                    }
                    subscribers.get(i).onDataRefreshed(i,currentData);
                }
            }
        }
    }

    /**
     * Returns the match count after notifying the search listener.
     */
    public int search(String filter) {
        if(searchResults != null && searchResults.size() > 0){
            searchResults.clear();
        }
        // A fresh list is assigned after clearing, so the old list object is emptied and then
        // replaced.
        searchResults = new ArrayList<>();


        for (GrammarsDTO gDto : data.values()) {
            for (LessonDTO dto : gDto.getLessons()) {
                // Skips overall grammar lessons, and also names that do not contain the filter,
                // compared case-insensitively. For example, the filter "past" matches "Simple
                // Past". An empty filter matches every name.
                if(dto.getLessonType().equals(LessonType.GRAMMAR_OVERALL_LESSON) || !dto.getName().toLowerCase().contains(filter.toLowerCase())){
                    continue;
                }
                // Inserting at the front reverses the order of the scan, so the last lesson
                // visited ends up first in the results.
                searchResults.add(0, dto);
            }
        }

        notifySearchResultSubscriber();
        return searchResults.size();
    }

    public interface GrammarUpdateSubscriber{
        void onDataRefreshed(int key, GrammarsDTO grammarsDataHolderGroupDTO);
    }

    /**
     * Stores the flag and then re-sends every subscribed level through notifySubscriber, so each
     * listener gets a copy filtered by the new setting.
     */
    public void updateFilterParameters(boolean onlyBoughtItems) {
        this.onlyBoughtItems = onlyBoughtItems;
        for (Map.Entry<Integer, GrammarUpdateSubscriber> entry : subscribers.entrySet()) {
            notifySubscriber(entry.getKey());
        }
    }
}
