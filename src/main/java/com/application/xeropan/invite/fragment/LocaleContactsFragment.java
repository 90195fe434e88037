/*
 * Reads the device address book, keeps the contacts that have an email address and a name, uploads
 * them to the server and shows the server's answer as the contact list, with an option to invite
 * them all. init runs after the views are bound: without the contacts permission it shows a header
 * with a permission button, otherwise it starts loading and calls initComponents. initComponents
 * has fetchContacts read the contacts through getNameEmailDetails and resolve a deferred; on
 * resolution the contactsDTO field is sent to the server and the reply is bound. contactsDTO is
 * filled once by fetchContacts and reused by initComponents and inviteAll, while the initialized
 * flag stops bind from loading twice.
 */
package com.application.xeropan.invite.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.invite.view.ContactHeaderView_;
import com.application.xeropan.models.BaseStudentPartnerVM;
import com.application.xeropan.models.ContactListItemVM;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(value = R.layout.fragment_base_contacts)
public class LocaleContactsFragment extends BaseContactsFragment
{
    /**
     * Prefix for log tags, for example "LocaleContactsFragment-->".
     */
    private static final String TAG = LocaleContactsFragment.class.getSimpleName() + "-->";

    /**
     * Cache of the uploaded contacts; while it is non-null, fetchContacts skips reading the
     * address book.
     */
    private List<ContactDTO> contactDTOList;
    private List<BaseStudentPartnerVM> contactListItemVM;

    /**
     * Below Android M permissions are granted at install time, so only API 23 and later need the
     * runtime READ_CONTACTS check.
     */
    private boolean hasPermission()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private void initComponents()
    {
        // Resolved by fetchContacts with the sorted item list; only its resolution matters here,
        // because the upload reads the contactsDTO field rather than the resolved value.
        final DeferredObject deferred = new DeferredObject<>();
        fetchContacts(false, false, deferred);

        final DeferredManager deferredManager = new DefaultDeferredManager();
        deferred.promise();
        deferredManager.when(deferred);
        deferred.done(new DoneCallback()
        {
            @Override
            public void onDone(Object result)
            {
                // Sends the whole contactsDTO built by fetchContacts; this call passes false as
                // the last flag, while inviteAll passes true.
                Promise<UploadedContactsDTO, RetrofitError, Object> promise = contactController.sendContactsToServer(contactsDTO, false, false);
                deferredManager.when(promise);
                promise.done(new DoneCallback<UploadedContactsDTO>()
                {
                    @Override
                    public void onDone(UploadedContactsDTO result)
                    {
                        // A null reply or one with zero contacts shows the empty state instead of
                        // a list.
                        if(result == null || result.getContacts().size() == 0)
                        {
                            bindEmptyList(null);
                        }
                        else
                        {
                            initializeContactList(result);
                        }

                        // Analytics errors are swallowed, so a tracking failure cannot stop the
                        // list from showing.
                        try
                        {
                            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.ADD_CONTACTS);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }).fail(new FailCallback<RetrofitError>()
                {
                    @Override
                    public void onFail(RetrofitError error)
                    {
                        // A retry from the error handler runs initComponents again; since
                        // contactDTOList is cached by then, only the upload is repeated and the
                        // address book is not read again.
                        handleError(error, new SimpleSuccessCallback()
                        {
                            @Override
                            public void success()
                            {
                                initComponents();
                            }
                        });
                    }
                });
            }
        });

        // Set at once, before the background read or the upload has finished, so a bind call made
        // in the meantime does not start a second load.
        initialized = true;
    }

    @Override
    public void bind()
    {
        // Loads only once and only with permission; init marks the no-permission case as
        // initialized too, so that case is left to resetPermissionButton.
        if(!initialized && hasPermission())
        {
            // needToRefresh makes this one load show the loading indicator, and clearing it keeps
            // later binds from showing it again.
            if(needToRefresh)
            {
                startLoading();
                needToRefresh = false;
            }

            fetchData();
            initialized = true;
        }
    }

    @Background
    public void fetchContacts(boolean shouldSend, boolean sendFetchedUserStateEvent, Deferred callback)
    {
        // The first call reads and filters the address book; any later call resolves with the
        // cached item list.
        if (contactDTOList == null)
        {
            contactDTOList = new ArrayList<>();
            contactsDTO = new ContactsDTO();
            contactListItemVM = new ArrayList<>();
            TreeMap<String, ContactListItemVM> phones = getNameEmailDetails();

            // With no context the deferred is never resolved, so no upload starts; contactDTOList
            // is already an empty list by then, and later calls resolve with the empty cache.
            if (phones == null)
            {
                Log.d(TAG, "fetchContacts: failed");
                return;
            }

            for (Map.Entry<String, ContactListItemVM> entry : phones.entrySet())
            {
                ContactListItemVM contactListItemVM1 = entry.getValue();

                // A contact is kept only with an email and at least a first or last name; for
                // example a contact with an email but no names is dropped.
                if (contactListItemVM1.getEmail() != null && (contactListItemVM1.getFirstName() != null || contactListItemVM1.getLastName() != null))
                {
                    // The list item gets "" for a missing name part, while the DTO sent to the
                    // server keeps the null.
                    contactListItemVM.add(new ContactListItemVM(contactListItemVM1.getId(), contactListItemVM1.getFirstName() != null ? contactListItemVM1.getFirstName() : "", contactListItemVM1.getLastName() != null ? contactListItemVM1.getLastName() : "", contactListItemVM1.getEmail(), contactListItemVM1.getPhoneNumber(), contactListItemVM1.getImageInputStream(), shouldSend));
                    contactDTOList.add(new ContactDTO(contactListItemVM1.getFirstName(), contactListItemVM1.getLastName(), contactListItemVM1.getEmail(), contactListItemVM1.getPhoneNumber()));
                }
            }

            // contactsDTO is the object that initComponents and inviteAll upload.
            contactsDTO.setContacts(contactDTOList);
            Log.d("CONTACTS", contactDTOList.size() + "db");

            if (callback != null)
            {
                // Sorted only on this first read; the cached list stays in that order for later
                // calls.
                Collections.sort(contactListItemVM);
                callback.resolve(contactListItemVM);
            }
        }
        else
        {
            callback.resolve(this.contactListItemVM);
        }

    }

    @Override
    protected void fetchData()
    {
        initComponents();
    }

    /**
     * Merges four content-provider queries into one map of contact id to item; the return is null
     * only when the fragment has no context.
     */
    public TreeMap<String, ContactListItemVM> getNameEmailDetails()
    {
        // Keys are id strings, so the TreeMap orders them as text: "10" comes before "9".
        TreeMap<String, ContactListItemVM> hashMap = new TreeMap<>();
        Context context = getContext();

        if (context != null)
        {
            String id;
            String name;
            String email;
            ContentResolver cr = context.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            if (cur != null && cur.moveToFirst())
            {
                do
                {
                    // Every contact gets an entry first; the three later passes only fill in rows
                    // whose id is already in the map.
                    id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Integer.parseInt needs the id to fit an int.
                    ContactListItemVM VM = new ContactListItemVM(Integer.parseInt(id), null);
                    hashMap.put(id, VM);
                }
                while (cur.moveToNext());
            }
            if (cur != null)
            {
                cur.close();
            }

            // Shared by the email and phone queries; on each of those tables the DATA column holds
            // the address or the number.
            String[] projection =
                    {
                            ContactsContract.CommonDataKinds.Contactables.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Contactables.DATA
                    };

            Cursor emailCur = cr.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            if (emailCur != null && emailCur.moveToFirst())
            {
                do
                {
                    // When a contact has several emails each row overwrites the previous one, so
                    // the last row returned wins.
                    id = emailCur.getString(0);
                    email = emailCur.getString(1);

                    if (hashMap.get(id) != null)
                    {
                        ContactListItemVM VM = hashMap.get(id);
                        VM.setEmail(email);
                        hashMap.put(id, VM);
                    }
                }
                while (emailCur.moveToNext());

            }
            if (emailCur != null)
            {
                emailCur.close();
            }

            Cursor phoneCursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);

            if (phoneCursor != null && phoneCursor.moveToFirst())
            {
                do
                {
                    // Multiple numbers behave the same way: the last row returned is kept.
                    id = phoneCursor.getString(0);
                    String phoneNumber = phoneCursor.getString(1);

                    if (hashMap.get(id) != null)
                    {
                        ContactListItemVM VM = hashMap.get(id);
                        VM.setPhoneNumber(phoneNumber);
                        hashMap.put(id, VM);
                    }
                }
                while (phoneCursor.moveToNext());
            }
            if (phoneCursor != null)
            {
                phoneCursor.close();
            }

            // Only rows of the structured-name type are returned, which carry the given and family
            // names separately.
            Cursor nameCursor = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]
                            {
                                    ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,},
                    ContactsContract.Data.MIMETYPE + "=?", new String[]
                            {
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                            },
                    null);

            //Loop around the cursor to get individual entries.
            if (nameCursor != null && nameCursor.moveToNext())
            {
                do
                {
                    id = nameCursor.getString(0);
                    String firstName = nameCursor.getString(1);
                    String lastName = nameCursor.getString(2);

                    if (hashMap.get(id) != null)
                    {
                        ContactListItemVM VM = hashMap.get(id);
                        VM.setFirstName(firstName);
                        VM.setLastName(lastName);
                        hashMap.put(id, VM);
                    }
                }
                while (nameCursor.moveToNext());
            }
            if (nameCursor != null)
            {
                nameCursor.close();
            }

            return hashMap;
        }

        return null;
    }

    /**
     * Runs after the views are bound; without permission it adds only the permission header, and
     * with it starts loading right away.
     */
    @AfterViews
    protected void init()
    {
        if (!hasPermission())
        {
            headerView = ContactHeaderView_.build(getContext());
            headerView.setSuccessCallback(new SimpleSuccessCallback()
            {
                @Override
                public void success()
                {
                    // The button hands the request to contactController; the outcome comes back
                    // through resetPermissionButton.
                    LocaleContactsFragment.this.contactController.onRequestPermissionAsked();
                }
            });
            headerContainer.addView(headerView);

            // Marking initialized here keeps bind from loading while the header is shown.
            initialized = true;
        }
        else
        {
            startLoading();
            initComponents();
        }
    }

    @Override
    protected void inviteAll()
    {
        try
        {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.SEND_INVITE_TO_ALL);
        }
        catch (Exception e)
        {

        }
        DeferredManager deferredManager = new DefaultDeferredManager();
        // Sends the same cached contactsDTO as initComponents, with the last flag set to true.
        Promise<UploadedContactsDTO, RetrofitError, Object> deferredObject = contactController.sendContactsToServer(contactsDTO, false, true);
        deferredManager.when(deferredObject);
        deferredObject.done(new DoneCallback<UploadedContactsDTO>()
        {
            @Override
            public void onDone(UploadedContactsDTO result)
            {
                // Any open dialog is closed first on both success and failure, before the reply is
                // handled.
                simplePopupHelper.closeDialogs();
                // A result code of 0 counts as success: the list is rebuilt, a notification is
                // shown and the profile is refreshed; any other code shows the invite-all dialog
                // with false.
                if (result.getResult().getResultCode() == 0)
                {
                    initializeContactList(result);
                    notificationHelper.showMessage(getXActivity(), new NotificationDTO(NotificationType.ALL_CONTACT_INVITED, "ic_pro_banner_circle_crown", result.getResult().getResultTitle(), result.getResult().getResultMessage()));
                    triggerProEvent();

                    try
                    {
                        AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.SEND_INVITE_TO_ALL_SUCCESS);
                    }
                    catch (Exception e)
                    {

                    }
                }
                else
                {
                    showInviteAllDialog(false);
                }
            }
        }).fail(new FailCallback<RetrofitError>()
        {
            @Override
            public void onFail(RetrofitError error)
            {
                simplePopupHelper.closeDialogs();
                handleError(error, new SimpleSuccessCallback()
                {
                    @Override
                    public void success()
                    {
                        // A retry repeats the whole invite, including the start analytics event.
                        inviteAll();
                    }
                });
            }
        });
    }

    /**
     * Reloads the profile and on success stores the user in app and posts a
     * ProSubscriptionEvent(true) on the ServiceBus.
     */
    private void triggerProEvent()
    {
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>()
        {
            @Override
            public void failure(RetrofitError error)
            {
                // Uses the cause's text when there is one, otherwise an empty message.
                String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
                // Returns early when the fragment is detached, since the error dialog needs the
                // activity.
                if (!isAdded())
                {
                    return;
                }
                getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter()
                {
                    @Override
                    public void onRetry()
                    {
                        // A retry only runs while the fragment is still attached.
                        if (isAdded())
                        {
                            triggerProEvent();
                        }
                    }
                }));
            }

            @Override
            public void success(ProfileDTO profileDTO, Response response)
            {
                // A null or invalid profile shows an error with the profile's own message when
                // present, or an empty one.
                if (profileDTO == null || !profileDTO.isValid())
                {
                    String errorMessage = profileDTO != null && profileDTO.getErrorMessage() != null ? profileDTO.getErrorMessage() : "";
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter()
                    {
                        @Override
                        public void onRetry()
                        {
                            if (isAdded())
                            {
                                triggerProEvent();
                            }
                        }
                    }));
                }
                else
                {
                    app.setUser(profileDTO.getUser());
                    ServiceBus.triggerEvent(new ProSubscriptionEvent(true));
                }
            }
        });
    }

    /**
     * Does something only while the permission header built by init is present; once granted,
     * headerView is set to null, so later calls do nothing.
     */
    public void resetPermissionButton(boolean permissionGranted)
    {
        if (headerView != null && headerContainer != null)
        {
            if (permissionGranted)
            {
                // The list is hidden while the header fades out, then faded in again once the load
                // starts.
                recyclerView.setVisibility(View.GONE);
                AnimationHelper.alphaFadeOutAnimation(headerContainer, new AnimationHelper.OnAnimationEndListener()
                {
                    @Override
                    public void onAnimationEnd()
                    {
                        // Clearing the container and headerView only after the fade lets the
                        // animation finish on the still-present view.
                        headerContainer.removeAllViews();
                        headerView = null;

                        startLoading();
                        fadeInContent(recyclerView);
                        initComponents();
                    }
                });
            }
            else
            {
                // On denial the header stays and its button is reset.
                headerView.resetButton();
            }
        }
    }
}
