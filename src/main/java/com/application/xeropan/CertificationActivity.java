/*
 * Lists the user's island progression as certifications, and opens a certificate when the row of a
 * completed island is tapped. The progression comes from an extra when one is given; otherwise it
 * is fetched from the web service behind a loading indicator. Both paths end in bindCertifications
 * on the UI thread. Tapping a completed row fetches that level's details in the background and
 * passes them to the link helper. A certification tooltip may appear above the list, offset by
 * padding and a margin that animate away when it is dismissed.
 */
package com.application.xeropan;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.adapters.CertificationAdapter;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.models.dto.IslandProgressionItemDTO;
import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LinkHelper;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_certification)
public class CertificationActivity extends XActivity {
    @FragmentById
    protected TitleBar titleBar;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected FrameLayout certificationTooltipContainer;
    protected CertificationAdapter adapter;
    protected LinearLayoutManager layoutManager;
    @Bean
    protected WebServerService webServerService;
    protected RecyclerItemClickListener recyclerItemClickListener;
    protected LinkHelper linkHelper;
    @Bean
    protected TooltipManager tooltipManager;
    /**
     * Optional list passed in by the caller; when it is null, the list is fetched from the network
     * instead.
     */
    @Extra
    ArrayList<IslandProgressionDTO> islandProgressionDTOS;

    @AfterViews
    protected void init() {
        titleBar.init(this, getResources().getString(R.string.settings_certifications));
        titleBar.hideCoin();
        titleBar.setBackIcon(R.drawable.bezaras);
        // The loading indicator is shown only on the fetch path; bindCertifications hides it.
        if (islandProgressionDTOS == null) {
            showXLoading();
        }
        recyclerItemClickListener = new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemTapped(View v, int position) {
                //stub
            }

            @Override
            public void onItemClick(View v, int position) {
                IslandProgressionDTO progressionDTO = adapter.getItem(position);
                // Rows for incomplete islands ignore clicks.
                if (progressionDTO.isIslandIsCompleted()) {
                    getIslandProgressionItem(progressionDTO.getIslandLevel());

                }
            }

            @Override
            public void onItemReleased(View v, int position) {
                //stub
            }
        });
        // The adapter is created before either data path runs, because both of them fill it.
        adapter = new CertificationAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.hasFixedSize();
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
        recyclerView.setAdapter(adapter);
        linkHelper = new LinkHelper(this);
        if (islandProgressionDTOS != null) {
            bindCertifications(islandProgressionDTOS);
        } else {
            getIslandProgressionList();
        }
        // While the tooltip shows, the list gets top padding and an extra top margin so it sits
        // against the tooltip container. The OK button removes the padding at once and animates
        // the margin back to zero.
        if (shouldTooltipShow()) {
            int topPadding = Math.round(getResources().getDimension(R.dimen.ux_default_side_margin));
            int topMargin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            recyclerView.setPadding(0, topPadding, 0, 0);
            UiUtils.setMargin(recyclerView, null, topMargin, null, null);
            certificationTooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.CERTIFICATION, certificationTooltipContainer, new TooltipListener() {

                @Override
                public void okButtonClicked() {
                    recyclerView.setPadding(0, 0, 0, 0);
                    animateMarginChange(topMargin);
                }
            });
        }
    }

    /**
     * Animates from the given value to 0 over 200 ms, applying each intermediate value as the
     * list's top margin. For example, a start of -24 passes through values such as -12 and ends at
     * 0.
     */
    private void animateMarginChange(int marginFrom) {
        ValueAnimator marginAnimator = ValueAnimator.ofInt(marginFrom, 0);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                UiUtils.setMargin(recyclerView, null, animatedValue, null, null);
            }
        });
        marginAnimator.setDuration(200);
        marginAnimator.start();
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.CERTIFICATION);
    }

    @Background
    protected void getIslandProgressionList() {
        webServerService.getIslandProgressionList(new Callback<List<IslandProgressionDTO>>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // Errors are ignored once the activity is no longer started. Otherwise an error
                // dialog shows the cause text, or an empty string when there is no cause, and
                // offers a retry that checks the started state again.
                if (isStarted()) {
                    String detailText = retrofitError == null || retrofitError.getCause() == null ? "" : retrofitError.getCause().toString();
                    handleError(new DialogMessage(detailText, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isStarted()) {
                                getIslandProgressionList();
                            }
                        }
                    }));
                }
            }

            @Override
            public void success(List<IslandProgressionDTO> islandProgressionDTOS, Response response) {
                // A null list leaves the loading indicator showing.
                if (islandProgressionDTOS != null) {
                    bindCertifications(islandProgressionDTOS);
                }
            }
        });
    }
    @UiThread
    protected void bindCertifications(List<IslandProgressionDTO> islandProgressionDTOS) {
        // Items are appended to whatever the adapter already holds, and the whole list is then
        // refreshed.
        for (IslandProgressionDTO dto : islandProgressionDTOS) {
            adapter.add(dto);
        }
        adapter.notifyDataSetChanged();
        hideXLoading();
    }

    @Background
    protected void getIslandProgressionItem(final int level) {
        webServerService.getIslandProgressionItem(level, new Callback<IslandProgressionItemDTO>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                if (isStarted()) {
                    String detailText = retrofitError == null || retrofitError.getCause() == null ? "" : retrofitError.getCause().toString();
                    handleError(new DialogMessage(detailText, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isStarted()) {
                                getIslandProgressionItem(level);
                            }
                        }
                    }));
                }
            }

            @Override
            public void success(IslandProgressionItemDTO islandProgressionItemDTO, Response response) {
                openWebView(islandProgressionItemDTO);
            }
        });
    }

    @UiThread
    protected void openWebView(IslandProgressionItemDTO islandProgressionItemDTO) {
        linkHelper.openCertificate(islandProgressionItemDTO);
    }
}
