/*
 * Builds the ordered pages of one lesson for a view pager: an optional welcome or intro page, word
 * cards, expression tests, then either one flat run of tests or content pages grouped by page
 * index, and an evaluation page at the end. The constructor resets state and calls buildFragments,
 * which appends each page through addFragment. Each fragment gets a random UUID tag at the same
 * index in fragmentIds, and getTag returns it. counter hands out page ids, partNumber records how
 * many fragments each part holds, and pageNumber counts the parts. The two public insert methods
 * add a fragment just before the current last one without notifying, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.application.xeropan.tests.adapters;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.TestFragment;
import com.application.xeropan.fragments.LessonIntroFragment_;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.CheckpointLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.DailyLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.ExpressionLearnerEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.GrammarLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.MonsterLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.RandomLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment_;
import com.application.xeropan.fragments.evaluation.TestFragmentAdapterMeta;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.content.ContentTextModel;
import com.application.xeropan.models.content.ContentsVM;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.LessonIntroType;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.EnableAdaptiveTestsFragment;
import com.application.xeropan.tests.EnableAdaptiveTestsFragment_;
import com.application.xeropan.tests.TestViewPager;
import com.application.xeropan.tests.fragments.TestType10_;
import com.application.xeropan.tests.fragments.TestType12;
import com.application.xeropan.tests.fragments.TestType12_;
import com.application.xeropan.tests.fragments.TestType13_;
import com.application.xeropan.tests.fragments.TestType14_;
import com.application.xeropan.tests.fragments.TestType15_;
import com.application.xeropan.tests.fragments.TestType16;
import com.application.xeropan.tests.fragments.TestType16_;
import com.application.xeropan.tests.fragments.TestType19_;
import com.application.xeropan.tests.fragments.TestType1_;
import com.application.xeropan.tests.fragments.TestType20_;
import com.application.xeropan.tests.fragments.TestType21_;
import com.application.xeropan.tests.fragments.TestType22_;
import com.application.xeropan.tests.fragments.TestType23_;
import com.application.xeropan.tests.fragments.TestType24_;
import com.application.xeropan.tests.fragments.TestType25_;
import com.application.xeropan.tests.fragments.TestType26_;
import com.application.xeropan.tests.fragments.TestType27_;
import com.application.xeropan.tests.fragments.TestType28_;
import com.application.xeropan.tests.fragments.TestType29_;
import com.application.xeropan.tests.fragments.TestType2_;
import com.application.xeropan.tests.fragments.TestType30_;
import com.application.xeropan.tests.fragments.TestType3_;
import com.application.xeropan.tests.fragments.TestType4_;
import com.application.xeropan.tests.fragments.TestType5_;
import com.application.xeropan.tests.fragments.TestType7_;
import com.application.xeropan.tests.fragments.TestType8_;
import com.application.xeropan.tests.fragments.TestType9_;
import com.application.xeropan.uielements.ContentContainer;
import com.application.xeropan.uielements.ContentContainer_;
import com.application.xeropan.utils.FixedFragmentStatePagerAdapter;
import com.application.xeropan.views.WordCardsFragment;
import com.application.xeropan.views.WordCardsFragment_;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TestFragmentAdapter extends FixedFragmentStatePagerAdapter {

    /**
     * Pages in display order, read by getCount and getItem; destroy sets it to null, after which
     * both return empty results.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Emptied by clear and set to null by destroy.
     */
    public List<Boolean> saved = new ArrayList<Boolean>();
    LessonDTO lessonDTO;
    /**
     * One entry per part, holding that part's fragment count; for example 5 word cards plus an ad
     * page give an entry of 6.
     */
    List<Integer> partNumber;
    TestViewPager pager;
    /**
     * Counts parts: one for word cards, one for expression tests, one per content page or one for
     * a flat test run, plus one added at the end of buildFragments; clear resets it to 0.
     */
    int pageNumber = 0;
    /**
     * Running page id given to word-card, test and content fragments, incremented after each one;
     * intro, welcome and evaluation pages do not advance it, and clear does not reset it.
     */
    int counter = 0;
    private FragmentManager fm;
    private boolean welcomeMonsterFragmentShowed;
    private boolean isSampleLesson;
    private final UserDTO user;
    private boolean hasIntroFragment = false;
    private static final String TAG = "TestFragmentAdapter-->";
    /**
     * Kept index-aligned with fragments by both add methods, so getTag(position) belongs to the
     * fragment at that position.
     */
    private ArrayList<String> fragmentIds = new ArrayList<>();


    /**
     * The builder meta is read only here, for the welcome-shown and sample-lesson flags, which
     * must be set before buildFragments runs.
     */
    public TestFragmentAdapter(FragmentManager fm, LessonDTO lessonDTO, TestViewPager pager, UserDTO user, LessonIntroType lessonIntroType, TestFragmentAdapterMeta builder) {
        super(fm);
        this.fm = fm;
        this.user = user;
        this.lessonDTO = lessonDTO;
        this.pager = pager;
        welcomeMonsterFragmentShowed = builder.isWelcomeMonsterFragmentShowed();
        isSampleLesson = builder.isSampleLesson();
        // With the freshly created empty list, clear removes no fragments here, but it still calls
        // removeAllViews on the pager before the pages are built.
        clear();
        buildFragments(lessonIntroType);
    }


    /**
     * Appends and notifies at once, so the pager sees the page count grow with each added page.
     */
    private void addFragment(Fragment f) {
        fragments.add(f);
        fragmentIds.add(UUID.randomUUID().toString());
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index in both lists to keep them aligned, and leaves notifying to the
     * caller.
     */
    private void addFragmentWithoutNotify(int position, Fragment f) {
        fragments.add(position, f);
        fragmentIds.add(position, UUID.randomUUID().toString());
    }

    /**
     * Marks that the first page is an intro, which callers can query through hasIntroFragment.
     */
    private void addLessonIntroFragment(LessonIntroType lessonIntroType) {
        Fragment f;
        f = LessonIntroFragment_.builder().lessonIntroType(lessonIntroType).isSampleLesson(isSampleLesson).build();
        addFragment(f);
        hasIntroFragment = true;
    }

    /**
     * Builds the intro fragment from the lesson's monster info rather than an intro type, and also
     * counts as an intro page.
     */
    private void addWelcomeFragment(LessonDTO lessonDTO) {
        Fragment f = null;
        f = LessonIntroFragment_.builder().info(lessonDTO.getMonsterInfo()).build();
        addFragment(f);
        hasIntroFragment = true;
    }


    /**
     * Maps the numeric test type to a fragment class; types 12 and 17 share TestType12 with
     * different modes, and 16 and 18 share TestType16. A type with no case, such as 6 or 11,
     * leaves fragment null, so the setLesson call below throws NullPointerException.
     */
    private Fragment createTestFragment(TestDTO testDTO) {
        TestFragment fragment = null;
        switch (testDTO.getTestType()) {
            case 1:
                fragment = TestType1_.builder().test(testDTO).build();
                break;
            case 2:
                fragment = TestType2_.builder().test(testDTO).build();
                break;
            case 3:
                fragment = TestType3_.builder().test(testDTO).build();
                break;
            case 4:
                fragment = TestType4_.builder().test(testDTO).build();
                break;
            case 5:
                fragment = TestType5_.builder().test(testDTO).build();
                break;
            case 7:
                fragment = TestType7_.builder().test(testDTO).build();
                break;
            case 8:
                fragment = TestType8_.builder().test(testDTO).build();
                break;
            case 9:
                fragment = TestType9_.builder().test(testDTO).build();
                break;
            case 10:
                fragment = TestType10_.builder().test(testDTO).build();
                break;
            case 12:
                fragment = TestType12_.builder().test(testDTO).mode(TestType12.Mode.IMAGE_EXPRESSION).build();
                break;
            case 13:
                fragment = TestType13_.builder().test(testDTO).build();
                break;
            case 14:
                fragment = TestType14_.builder().test(testDTO).build();
                break;
            case 15:
                fragment = TestType15_.builder().test(testDTO).build();
                break;
            case 16:
                fragment = TestType16_.builder().test(testDTO).mode(TestType16.Mode.ENGLISH_TRANSLATION).build();
                break;
            case 17:
                fragment = TestType12_.builder().test(testDTO).mode(TestType12.Mode.EXPRESSION_TRANSLATION).build();
                break;
            case 18:
                fragment = TestType16_.builder().test(testDTO).mode(TestType16.Mode.TRANSLATION_ENGLISH).build();
                break;
            case 19:
                fragment = TestType19_.builder().test(testDTO).build();
                break;
            case 20:
                fragment = TestType20_.builder().test(testDTO).build();
                break;
            case 21:
                fragment = TestType21_.builder().test(testDTO).build();
                break;
            case 22:
                fragment = TestType22_.builder().test(testDTO).build();
                break;
            case 23:
                fragment = TestType23_.builder().test(testDTO).build();
                break;
            case 24:
                fragment = TestType24_.builder().test(testDTO).build();
                break;
            case 25:
                fragment = TestType25_.builder().test(testDTO).build();
                break;
            case 26:
                fragment = TestType26_.builder().test(testDTO).build();
                break;
            case 27:
                fragment = TestType27_.builder().test(testDTO).build();
                break;
            case 28:
                fragment = TestType28_.builder().test(testDTO).build();
                break;
            case 29:
                fragment = TestType29_.builder().test(testDTO).build();
                break;
            case 30:
                fragment = TestType30_.builder().test(testDTO).build();
                break;
        }

        // Each test page gets the lesson and the current counter as its page id; callers increment
        // counter after the call, so the next page gets the next id.
        fragment.setLesson(lessonDTO);
        fragment.setPageId(counter);
        return fragment;
    }

    /**
     * Wraps one page's texts and assets in a ContentsVM and binds it with the lesson and the given
     * page id; either list may be empty, but not both when called from buildFragments.
     */
    private Fragment createContentFragment(List<ContentTextModel> contents, List<ContentAssetModel> assets, int counter) {
        ContentContainer f = ContentContainer_.builder().build();
        final ContentsVM vm = new ContentsVM();
        vm.setContents(contents);
        vm.setAssets(assets);
        f.bind(vm, lessonDTO, counter);
        return f;
    }

    /**
     * The expressions are copied into a new ArrayList before being handed to the builder, and the
     * ad flag comes from the lesson.
     */
    private Fragment createWordCardsFragment(List<ExpressionDTO> expressions) {
        WordCardsFragment f;
        f = WordCardsFragment_.builder()
                .expressionDTOs(new ArrayList<>(expressions))
                .needToShowAdvertisement(lessonDTO.isNeedExpressionCardAd())
                .build();
        // Swiping is enabled only once the cards report their end and disabled otherwise, so the
        // user cannot leave the word cards part early.
        f.setEndCardListener(new WordCardsFragment.OnEndCardListener() {
            @Override
            public void onEnd() {
                pager.setSwipeAble(true);
            }

            @Override
            public void onNotEnd() {
                pager.setSwipeAble(false);
            }
        });
        return f;
    }

    /**
     * Picks the evaluation page: the sample-lesson flag wins over any lesson type, then the type
     * selects one of the groups below, and a type outside every group yields null, which the
     * caller still appends as a page.
     */
    private Fragment createSummaryFragment() {
        Fragment f;
        if (isSampleLesson) {
            f = SampleLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.LESSON) || lessonDTO.getLessonType().equals(LessonType.OVERALL_LESSON) || lessonDTO.getLessonType().equals(LessonType.EXPRESSION_LEARNER) || lessonDTO.getLessonType().equals(LessonType.PRONUNCIATION_LESSON)) {
            f = CampaignLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.GRAMMAR) || lessonDTO.getLessonType().equals(LessonType.GRAMMAR_OVERALL_LESSON) || lessonDTO.getLessonType().equals(LessonType.GRAMMAR_PRACTICE)) {
            f = GrammarLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.MONSTER)) {
            f = MonsterLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.EXERCISE)) {
            f = RandomLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.DAILY) || lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON) || lessonDTO.getLessonType().equals(LessonType.ONBOARDING_LESSON) || lessonDTO.getLessonType().equals(LessonType.PLACEMENT_TEST)) {
            // Only the daily-style group passes the lesson id into its evaluation fragment.
            f = DailyLessonEvaluationFragment_
                    .builder()
                    .lessonNumber(lessonDTO.getId())
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.CHECKPOINT)) {
            f = CheckpointLessonEvaluationFragment_
                    .builder()
                    .build();
        } else if (lessonDTO.getLessonType().equals(LessonType.EXPRESSION_EXERCISE) || lessonDTO.getLessonType().equals(LessonType.VOCABULARY_PRACTICE)) {
            f = ExpressionLearnerEvaluationFragment_
                    .builder()
                    .build();
        } else {
            f = null;
        }
        return f;
    }

    /**
     * Inserts just before the last fragment, which is the evaluation page when the lesson type is
     * set; with an empty list the index is -1 and the insert throws IndexOutOfBoundsException.
     */
    public void addEnableAdaptiveTestsFragment() {
        EnableAdaptiveTestsFragment f = EnableAdaptiveTestsFragment_.builder().build();
        addFragmentWithoutNotify(fragments.size() - 1, f);

    }

    /**
     * A null test is ignored; otherwise the test page goes in at the same place, just before the
     * last fragment, and its page id is the current counter.
     */
    public void addFragmentWithoutNotify(TestDTO testDTO) {
        if (testDTO != null) {
            addFragmentWithoutNotify(fragments.size() - 1, createTestFragment(testDTO));
        }
    }

    /**
     * Removes each fragment from the FragmentManager in its own committed transaction; an
     * IllegalStateException from one removal is swallowed so the rest are still removed, then the
     * list, pageNumber, pager views and saved flags are reset.
     */
    public void clear() {
        if (fragments != null) {
            if (getCount() != 0) {
                for (Fragment f : fragments) {
                    try {
                        if (f != null) {
                            FragmentTransaction t = fm.beginTransaction();
                            t.remove(f);
                            t.commit();
                        }
                    } catch (IllegalStateException e) {
                    }
                }
            }
            fragments.clear();
            pageNumber = 0;
            if (pager != null) {
                pager.removeAllViews();
            }
            if (saved != null) {
                saved.clear();
            }
        }
    }

    /**
     * Calls clear first because clear needs fragments and pager; once they are null, getCount
     * returns 0 and getItem returns null.
     */
    public void destroy() {
        clear();
        fragments = null;
        pager = null;
        saved = null;
        pageNumber = 0;
        counter = 0;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for an empty or destroyed list; any other out-of-range position throws from
        // the list.
        return (fragments != null && fragments.size() != 0) ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-request every page on each
        // notifyDataSetChanged, so pages inserted in the middle of the list appear in their new
        // positions.
        return POSITION_NONE;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public List<Integer> getPartNumber() {
        return partNumber;
    }

    public void setWelcomeMonsterFragmentShowed(boolean welcomeMonsterFragmentShowed) {
        this.welcomeMonsterFragmentShowed = welcomeMonsterFragmentShowed;
    }

    /**
     * Appends pages in a fixed order: welcome or intro, word cards, expression tests, lesson tests
     * or content, then evaluation; each group that adds pages also adds its count to partNumber.
     */
    private void buildFragments(LessonIntroType lessonIntroType) {
        partNumber = new ArrayList<Integer>();
        // The monster welcome page is added only for MONSTER lessons, and only when the builder
        // reports it has not been shown yet.
        if (lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.MONSTER) && !welcomeMonsterFragmentShowed) {
            addWelcomeFragment(lessonDTO);
        }
        // Non-monster lessons with a known type get an intro page only when an intro type was
        // passed in.
        if (lessonDTO.getLessonType() != null && !lessonDTO.getLessonType().equals(LessonType.MONSTER)) {
            if (lessonIntroType != null) {
                addLessonIntroFragment(lessonIntroType);
            }
        }
        // Word cards appear when there are expressions, unless the lesson is MONSTER; a null type
        // still gets them. The part size counts one extra page when an expression-card ad is
        // needed.
        if (!lessonDTO.getExpressions().isEmpty() && (lessonDTO.getLessonType() == null || !(lessonDTO.getLessonType().equals(LessonType.MONSTER)))) {
            Fragment f = createWordCardsFragment(lessonDTO.getExpressions());
            ((WordCardsFragment) f).setPageId(counter);
            ((WordCardsFragment) f).disableFavouriteFunction(lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.PLACEMENT_TEST));
            addFragment(f);
            pageNumber = pageNumber + 1;
            partNumber.add(lessonDTO.getExpressions().size() + (lessonDTO.isNeedExpressionCardAd() ? 1 : 0));
            counter++;
        }
        // All expression tests form a single part; for example 4 expression tests add 4 pages, one
        // partNumber entry of 4 and one to pageNumber.
        if (!lessonDTO.getExpressionTests().isEmpty()) {
            int expressionTestCount = 0;
            for (TestDTO testDTO : lessonDTO.getExpressionTests()) {
                expressionTestCount = expressionTestCount + 1;
                Log.i("EXPRESSION TEST::::", "" + testDTO.getTestType());
                addFragment(createTestFragment(testDTO));
                counter++;

            }
            pageNumber = pageNumber + 1;
            partNumber.add(expressionTestCount);
        }
        // A null lesson type adds no lesson tests, content or evaluation page; when the pager
        // context and user are available it only logs an analytics event with the lesson and user
        // ids, printing any exception.
        if (lessonDTO.getLessonType() == null) {
            if (pager != null && pager.getContext() != null && user != null) {
                try {
                    Bundle params = new Bundle();
                    params.putString("lesson_id", String.valueOf(lessonDTO.getId()));
                    params.putString("user_id", String.valueOf(user.getId()));
                    FirebaseAnalytics.getInstance(pager.getContext()).logEvent("LESSON_TYPE_NULL_LIVE", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // lesson types (by ordinal) whose tests form a single part; every other type is split into content pages
            switch (lessonDTO.getLessonType().ordinal()) {
                case 4:
                case 5:
                case 6:
                case 11:
                case 14:

                    // Every lesson test becomes a page in list order, ignoring each test's page
                    // field, and all of them count as one part.
                    int testPageNumber = 0;
                    for (TestDTO testDTO : lessonDTO.getTests()) {
                        addFragment(createTestFragment(testDTO));
                        counter++;
                        testPageNumber++;
                    }
                    partNumber.add(testPageNumber);
                    pageNumber++;
                    break;

                default:
                    // Walks page indices from 0, collecting the texts, assets and tests whose page
                    // equals the current index, and stops at the first index where all three are
                    // empty; with items on pages 0, 1 and 3, page 3 is never reached.
                    int contentPageNumber = 0;
                    boolean isManageContent = true;
                    while (isManageContent) {
                        List<ContentTextModel> actualPageContentTextModels = new ArrayList<ContentTextModel>();
                        List<ContentAssetModel> actualPageContentImageModels = new ArrayList<ContentAssetModel>();
                        List<TestDTO> actualPageTestDTOs = new ArrayList<TestDTO>();
                        for (ContentTextModel actualTextModel : lessonDTO.getContents()) {
                            if (actualTextModel.getPage() == contentPageNumber) {
                                actualPageContentTextModels.add(actualTextModel);
                            }
                        }
                        for (ContentAssetModel actualImageModel : lessonDTO.getAssets()) {
                            if (actualImageModel.getPage() == contentPageNumber) {
                                actualPageContentImageModels.add(actualImageModel);
                            }
                        }
                        Log.i("EXPRESSION TEST", "" + lessonDTO.getExpressionTests().size());
                        Log.i("EXPRESSION TEST", " sima teszt" + lessonDTO.getTests().size());

                        for (TestDTO testDTO : lessonDTO.getTests()) {
                            //ha ugyan arra a pagere kene tenni, mint a content
                            if (testDTO.getPage() == contentPageNumber) {
                                actualPageTestDTOs.add(testDTO);
                            }
                        }

                        //if one of them has items
                        int fragmentCounter = 0;
                        // Content takes priority: if a page has any text or asset, it becomes one
                        // content page and that page's tests are not added; only a page without
                        // content yields its tests, one page each.
                        if (!actualPageContentTextModels.isEmpty() || !actualPageContentImageModels.isEmpty()) {
                            Log.i("pageNumber in content", "" + pageNumber);
                            addFragment(createContentFragment(actualPageContentTextModels, actualPageContentImageModels, counter));
                            fragmentCounter++;
                            counter++;
                        } else if (!actualPageTestDTOs.isEmpty()) {
                            for (TestDTO testDTO : actualPageTestDTOs) {
                                addFragment(createTestFragment(testDTO));
                                fragmentCounter++;
                                counter++;
                            }
                        }

                        // The stop check looks at all three lists, so a page whose tests were
                        // skipped because of content still counts and the walk continues.
                        if (actualPageContentTextModels.isEmpty() && actualPageContentImageModels.isEmpty() && actualPageTestDTOs.isEmpty()) {
                            isManageContent = false;
                        } else {
                            contentPageNumber++;
                            // The part size is 1 for a content page or the number of tests on a
                            // test-only page; for example, page 0 with text and page 1 with 3
                            // tests give entries 1 and 3.
                            partNumber.add(fragmentCounter);

                        }

                    }

                    // After the loop contentPageNumber equals the number of pages found, so each
                    // content or test page counts as one part.
                    pageNumber = pageNumber + contentPageNumber;
                    break;


            }
        }
        // The evaluation page is appended only for a known lesson type and may itself be null.
        if (lessonDTO.getLessonType() != null) {
            Fragment f = createSummaryFragment();
            addFragment(f);
        }
        // Adds one for the final step even when the lesson type is null and no evaluation page was
        // added.
        pageNumber = pageNumber + 1;
    }

    /**
     * True when a welcome or intro page was added as the first page.
     */
    public boolean hasIntroFragment() {
        return hasIntroFragment;
    }

    @Override
    public String getTag(int position) {
        // Returns the UUID stored for this position, so a fragment inserted at an index gets a
        // different tag from the one that held that index before.
        return fragmentIds.get(position);
    }
}
