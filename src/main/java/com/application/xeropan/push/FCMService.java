/*
 * Turns Firebase data messages into app notifications. onMessageReceived hands the payload to
 * sendNotification, which maps it onto a PushNotification. Payloads with a notification id are
 * fetched in full from the web server by downloadPush, while id-less payloads are built into a
 * classroom chat NotificationDTO locally, and only while the app is in the background. notifyPush
 * then either raises an in-app bus event when the app is in the foreground, or records the push in
 * settings and builds a tray notification through createNotification, sometimes after loading an
 * image. createNotification picks the channel and group, posts a group summary for classroom chat
 * and assignments, and raises the launcher badge.
 */
package com.application.xeropan.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassroomChatNotification;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.PushNotificationReceived;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.BadgeUtils;
import com.application.xeropan.utils.GsonProvider;
import com.application.xeropan.utils.I18nHelper_;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.UiUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FCMService extends FirebaseMessagingService {
	public static final String TAG = "FCM";
	/**
	 * A DTO carrying this id is posted to the tray even while the app is in the foreground; see
	 * the check in notifyPush.
	 */
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Tray ids under which the chat and assignment group summaries are posted;
	 * getNotificationGroupChannelId returns them, and -1 for types without a group.
	 */
	public static final int CHAT_SUMMARY_ID = 0;
	public static final String CHAT_SUMMARY_KEY = "chat";
	public static final String ASSIGNMENT_SUMMARY_KEY = "assignment";
	public static final int ASSIGNMENT_SUMMARY_ID = 1;
	public static final String NOTIFICATION_ID_KEY = "notification_id_key";
	public static final String IS_FOREGROUND_TASK = "IS_FOREGROUND_TASK";
	public static final String CHAT_PUSH_ID_KEY = "chat_push_id_key";

	/**
	 * Gson serialises an empty data map to this string, so such a message is dropped before it is
	 * parsed.
	 */
	private static final String EMPTY_JSON_OBJECT_STRING = "{}";
	private NotificationManager mNotificationManager;

	/**
	 * One-slot holder that notifyPush replaces on each tray notification; createNotification fills
	 * slot 0, possibly later from an image loader callback.
	 */
	private NotificationCompat.Builder[] mBuilder;

	private final static String DEFAULT_CHANNEL_ID = "xeropan";

	private final static String CLASSROOM_CHAT_CHANNEL_ID = "classroom_chat";
	private final static String CLASSROOM_ASSIGNMENTS_CHANNEL_ID = "classroom_assignments";
	private final static String IMPORTANT_CHANNEL_ID = "xeropan_important";
	private final static String IMPORTANT_CHANNEL_WITH_CUSTOM_SOUND_ID = "xeropan_important_channel_with_custom_sound";


	private AtomicInteger pendingIntentId = new AtomicInteger(8645);

	/**
	 * Group summaries cached per service instance; each is built from the first notification of
	 * its group and reused afterwards.
	 */
	Notification chatSummaryNotification = null;
	Notification assignmentSummaryNotification = null;

	public void downloadPush(PushNotification pushNotification) {
		// Asynchronous: the notification is shown, if at all, from the Retrofit callback after
		// this method has returned.
		WebServerService_.getInstance_(this).getNotification(pushNotification.getNotificationId(), new Callback<NotificationDTO>() {
			@Override
			public void failure(RetrofitError error) {
				handleError(pushNotification);
			}

			@Override
			public void success(NotificationDTO notification, Response response) {
				Log.d("Notification","Notification arrived");
				if (notification.isValid()) {
					// An expired notification is dropped without showing anything and without
					// calling handleError.
					if (!NotificationHelper.isNotificationExpired(notification)){
						notifyPush(pushNotification, notification);
					}
				} else {
					handleError(pushNotification);
				}
			}
		});
	}

	private void sendNotification(RemoteMessage p) {
		// RemoteMessage data values are all strings, so this round trip relies on Gson reading
		// numeric, boolean and enum fields from their string form.
		String messageString = GsonProvider.getGson().toJson(p.getData());

		if (messageString == null || messageString.length() <= 0) {
			return;
		}

		if (messageString.equals(EMPTY_JSON_OBJECT_STRING)) {
			return;
		}
		PushNotification pushNotification = GsonProvider.getGson().fromJson(messageString, PushNotification.class);


		// A non-zero notification_id means the server holds the full notification; 0, the int
		// default when the key is absent, means the payload itself carries the content.
		if (pushNotification != null && pushNotification.getNotificationId() != 0) {
			downloadPush(pushNotification);
		} else if (pushNotification != null) {
			// Id-less payloads are handled as classroom chat and shown only in the background; in
			// the foreground they are dropped here.
			if(!isAppForeground(getApplicationContext())){
				try {
					ClassroomChatNotification classroomChatNotification = GsonProvider.getGson().fromJson(messageString, ClassroomChatNotification.class);
					pushNotification.setSubject(classroomChatNotification.getTitle());
					pushNotification.setMessage(classroomChatNotification.getBody());
					NotificationDTO notificationDTO = new NotificationDTO(NotificationType.CLASSROOM_CHAT, null, classroomChatNotification.getTitle(), classroomChatNotification.getBody());
					// PushNotification does not override hashCode, so this is the identity hash of
					// the freshly parsed object; the same number becomes the DTO id, and so the
					// tray id, and the generated id put into the tap intent.
					notificationDTO.setId(pushNotification.hashCode());

					//This do not belongs to push thats why we have to create an ID for it;
					pushNotification.setGeneratedId(pushNotification.hashCode());

					if (pushNotification.getClassroomId() != null) {
						notificationDTO.setClassRoomId(pushNotification.getClassroomId());
					}

					notifyPush(pushNotification, notificationDTO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	private void handleError(PushNotification pushNotification) {
	}


	public void notifyPush(PushNotification pushNotification, NotificationDTO notificationDTO) {
		Log.d("PUSH_ID", "notify");
		notificationDTO.setIsPush(true);

		Intent i = new Intent(this, SplashActivity_.class);
		// A missing type falls back to DEFAULT_DROPDOWN, which also keeps the equals calls below
		// from running on null.
		if (notificationDTO.getType() == null) {
			notificationDTO.setType(NotificationType.DEFAULT_DROPDOWN);
		}
		// Silent pushes are neither shown in the tray nor sent to the in-app bus.
		if (notificationDTO.getType().equals(NotificationType.SILENT_PUSH)) {
			return;
		}

		// In the foreground only an in-app event is raised, and only for types that declare an
		// in-app notification; the tray branch runs in the background, or when the DTO id equals
		// NOTIFICATION_ID.
		if (isAppForeground(getApplicationContext()) && notificationDTO.getId() != NOTIFICATION_ID) {
			Log.d("PUSH_ID", "app foreground");
			if (notificationDTO.getType().hasNotificationInApp()) {
				ServiceBus.triggerEvent(new PushNotificationReceived(notificationDTO));
			}
		} else {
			Log.d("PUSH_ID", "app background");
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Set<Integer> notificationIdList = null;

			// The stored id list is merged through a HashSet, so a repeated id is kept once and
			// the stored order is not preserved.
			ArrayList<Integer> storedNotificationIds = ((XeropanApplication) getApplication()).getSettings().getPushNotifications();
			if (storedNotificationIds != null) {
				notificationIdList = new HashSet<>(storedNotificationIds);
			} else {
				notificationIdList = new HashSet<>();
			}
			notificationIdList.add(notificationDTO.getId());
			Log.d("PUSH_ID",  ""+ notificationDTO.getId());
			ArrayList<Integer> list = new ArrayList<>(notificationIdList);
			Log.d("PUSH_ID", list.toString());
			((XeropanApplication) getApplication()).getSettings().storePushNotifications(list);

			// Any push that carries a classroom id, not only chat, is added to the stored chat
			// pushes.
			if (pushNotification.getClassroomId() != null) {
				Set<PushNotification> chatPushes = null;
				ArrayList<PushNotification> storedChatPushes = ((XeropanApplication) getApplication()).getSettings().getChatPushes();
				if (storedChatPushes != null) {
					chatPushes = new HashSet<>(storedChatPushes);
				} else {
					chatPushes = new HashSet<>();
				}
				chatPushes.add(pushNotification);

				ArrayList<PushNotification> notificationList = new ArrayList<>(chatPushes);
				((XeropanApplication) getApplication()).getSettings().storeChatPush(notificationList);
			}

			Log.d("PUSH_MESSAGE", notificationDTO.getId() + " => " + notificationDTO.getMessage());

			i.putExtra(NOTIFICATION_ID_KEY, notificationDTO.getId());

			// Intents that differ only in extras count as equal when PendingIntents are matched; a
			// distinct action per id keeps the intents of different notifications apart. Id 0 gets
			// no action.
			if (notificationDTO.getId() != 0) {
				i.setAction(Integer.toString(notificationDTO.getId()));
			}
			if (notificationDTO.getType().equals(NotificationType.CLASSROOM_CHAT)) {
				i.putExtra(CHAT_PUSH_ID_KEY, pushNotification.getGeneratedId());
				Integer.toString(pushNotification.getGeneratedId());
			}
			if (notificationDTO.getType().equals(NotificationType.CEO_MESSAGE)) {
				i.putExtra("notificationIdFromPush", notificationDTO.getId());
			}


			// A fresh holder is made for each tray notification before any createNotification call
			// can read it.
			mBuilder = new NotificationCompat.Builder[1];

			final String title;
			// A null or empty subject falls back to the app name as the title.
			if (pushNotification.getSubject() != null && !pushNotification.getSubject().equals("")) {
				title = pushNotification.getSubject();
			} else {
				title = getString(R.string.app_name);
			}
			// The alarm-icon style takes priority over any image URL, and no image is loaded for
			// it.
			if(pushNotification.isShowWithAlarmIcon()) {
				createNotification(ImageStyle.ALARM_ICON, null, pushNotification, title, notificationDTO, i);
				return;
			}
			// Prefers the DTO's profile image URL over the payload's push_image; if both are null,
			// the plain icon style is used without loading.
			String imageUrlString = getImageUrl(pushNotification, notificationDTO);
			if (imageUrlString != null) {
				// If the image load fails or is cancelled, the notification is posted with the icon
				// instead of the image.
				ImageLoader.getInstance().loadImage(imageUrlString, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						createNotification(ImageStyle.ICON, null, pushNotification, title, notificationDTO, i);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bmp) {
						createNotification(ImageStyle.IMAGE, bmp,pushNotification, title, notificationDTO, i);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
						createNotification(ImageStyle.ICON, null, pushNotification, title, notificationDTO, i);
					}
				});
			} else {
				createNotification(ImageStyle.ICON, null ,pushNotification, title, notificationDTO, i);
			}
		}
	}

	/**
	 * Selects the icons in createNotification: IMAGE adds the loaded bitmap, cropped round, as
	 * large icon; ALARM_ICON uses the alarm small icon with the bundled large app icon; ICON sets
	 * only the small app icon.
	 */
	enum ImageStyle {
		IMAGE,
		ICON,
		ALARM_ICON
	}

	private int getAlarmIcon() {
		return R.drawable.ic_alarm_icon;
	}

	private int getNotificationIcon() {
		return R.drawable.push_ikon;
	}

	/**
	 * Request codes grow by one from the seed with each notification, so every PendingIntent
	 * differs from earlier ones and FLAG_UPDATE_CURRENT does not rewrite their extras.
	 */
	private int getUniqueId() {
		return pendingIntentId.incrementAndGet();
	}

	private String getImageUrl(PushNotification pushNotification, NotificationDTO notificationDTO) {
		return notificationDTO.getProfUrl() != null ? notificationDTO.getProfUrl() : pushNotification.getPushImage();
	}

	/**
	 * Only classroom assignment and chat notifications are grouped; null leaves other types
	 * ungrouped and skips the summaries.
	 */
	private String getGroup(NotificationDTO notificationDTO){
		if(notificationDTO.getType() == NotificationType.CLASSROOM_NOTIFICATION){
			return ASSIGNMENT_SUMMARY_KEY;
		} else if(notificationDTO.getType() == NotificationType.CLASSROOM_CHAT){
			return CHAT_SUMMARY_KEY;
		}
		return null;
	}

	/**
	 * Tray id of the group summary for the DTO's type; other types get -1, which matches neither
	 * summary id, so no summary is posted for them.
	 */
	private int getNotificationGroupChannelId(NotificationDTO notificationDTO){
		int id = -1;
		if(notificationDTO.getType().equals(NotificationType.CLASSROOM_CHAT)){
			return CHAT_SUMMARY_ID;
		} else if(notificationDTO.getType().equals(NotificationType.CLASSROOM_NOTIFICATION)){
			return ASSIGNMENT_SUMMARY_ID;
		}
		return id;
	}

	/**
	 * Needs mBuilder to have been allocated by notifyPush's tray branch. The three styles differ
	 * only in icons, and all of them set the same channel, colour, title, big text and group.
	 */
	public void createNotification(ImageStyle imageStyle, Bitmap image, PushNotification pushNotification, String title, NotificationDTO notificationDTO, Intent i) {
		Log.d("PUSH_ID", "create a notification");
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		switch (imageStyle) {
			case IMAGE: {
				mBuilder[0] = new NotificationCompat.Builder(this, getChannelId(pushNotification, notificationDTO));
				mBuilder[0].setSmallIcon(getNotificationIcon());
				mBuilder[0].setColor(getResources().getColor(com.application.xeropan.R.color.xeropanLightBlue));
				mBuilder[0].setLargeIcon(UiUtils.getCircularBitmap(image));
				mBuilder[0].setContentTitle((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(title));
				mBuilder[0].setChannelId(getChannelId(pushNotification, notificationDTO));
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(pushNotification.getMessage());
				mBuilder[0].setStyle(bigTextStyle);
				mBuilder[0].setGroup(getGroup(notificationDTO));
				mBuilder[0].setContentText((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(pushNotification.getMessage()));
				break;
			}
			case ALARM_ICON: {
				mBuilder[0] = new NotificationCompat.Builder(this, getChannelId(pushNotification, notificationDTO));
				mBuilder[0].setSmallIcon(getAlarmIcon());
				mBuilder[0].setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification_large_app_icon));
				mBuilder[0].setColor(getResources().getColor(com.application.xeropan.R.color.xeropanLightBlue));
				mBuilder[0].setContentTitle((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(title));
				mBuilder[0].setContentText((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(pushNotification.getMessage()));
				mBuilder[0].setChannelId(getChannelId(pushNotification, notificationDTO));
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(pushNotification.getMessage());
				mBuilder[0].setStyle(bigTextStyle);
				mBuilder[0].setGroup(getGroup(notificationDTO));
				break;
			}
			case ICON: {
				mBuilder[0] = new NotificationCompat.Builder(this, getChannelId(pushNotification, notificationDTO));
				mBuilder[0].setSmallIcon(getNotificationIcon());
				mBuilder[0].setColor(getResources().getColor(com.application.xeropan.R.color.xeropanLightBlue));
				mBuilder[0].setContentTitle((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(title));
				mBuilder[0].setChannelId(getChannelId(pushNotification, notificationDTO));
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(pushNotification.getMessage());
				mBuilder[0].setStyle(bigTextStyle);
				mBuilder[0].setGroup(getGroup(notificationDTO));
				mBuilder[0].setContentText((CharSequence) I18nHelper_.getInstance_(getApplicationContext()).makeTextBidirectional(pushNotification.getMessage()));
				break;
			}
		}

		// A summary is created only while its cached field is still null, so later notifications
		// of the group reuse the first one.
		String group = getGroup(notificationDTO);
		if(group != null) {
			if (group.equals(CHAT_SUMMARY_KEY) && chatSummaryNotification == null) {
				chatSummaryNotification = createSummaryNotification(notificationDTO, pushNotification);
			}
			if (group.equals(ASSIGNMENT_SUMMARY_KEY) && assignmentSummaryNotification == null) {
				assignmentSummaryNotification = createSummaryNotification(notificationDTO, pushNotification);
			}
		}



		PendingIntent pi = PendingIntent.getActivity(this, getUniqueId(), i, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder[0].setContentIntent(pi);
		Notification notification = mBuilder[0].build();
		// From Android O, a notification on a channel that does not exist is not shown, so the
		// channel is created on first use, before notify; once a channel exists, its sound and
		// importance stay as first set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			if (mNotificationManager.getNotificationChannel(getChannelId(pushNotification, notificationDTO)) == null) {
				createNotificationChannel(pushNotification, notificationDTO);
			}
		} else {
			// Before O there are no channels, so the custom sound and the defaults flags are set
			// on the notification itself.
			if(hasCustomNotificationSound(pushNotification)) {
				notification.sound = getCustomSoundUri();
				notification.defaults = 20;
			} else {
				notification.defaults = 21;
			}
		}

		// Posting under an id already in the tray replaces that entry; the group summary is posted
		// afterwards under its own fixed id.
		mNotificationManager.notify(notificationDTO.getId(), notification);
		if (chatSummaryNotification != null && getNotificationGroupChannelId(notificationDTO) == CHAT_SUMMARY_ID) {
			mNotificationManager.notify(getNotificationGroupChannelId(notificationDTO), chatSummaryNotification);
		} else if (assignmentSummaryNotification != null && getNotificationGroupChannelId(notificationDTO) == ASSIGNMENT_SUMMARY_ID) {
			mNotificationManager.notify(getNotificationGroupChannelId(notificationDTO), assignmentSummaryNotification);
		}
		// The class is compared with itself, so each posted notification raises the stored badge
		// count by one and pushes the new total to the launcher icon.
		if (FCMService.class.equals(FCMService.class)) {
			((XeropanApplication) getApplication()).getSettings().incrementNotificationBadgeCount();
			BadgeUtils.setBadge(this, ((XeropanApplication) getApplication()).getSettings().getNotificationBadgeCount());
		}

	}

	/**
	 * Title, text and inbox summary all use the same localised group text; setGroupSummary makes
	 * this the parent entry of the group.
	 */
	private Notification createSummaryNotification(NotificationDTO notificationDTO, PushNotification pushNotification){
		NotificationCompat.Builder summaryNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getChannelId(pushNotification, notificationDTO));
		summaryNotificationBuilder.setContentTitle(getNotificationSummaryText(notificationDTO, pushNotification));
		summaryNotificationBuilder.setContentText(getNotificationSummaryText(notificationDTO, pushNotification));
		summaryNotificationBuilder.setSmallIcon(getNotificationIcon());
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setSummaryText(getNotificationSummaryText(notificationDTO, pushNotification));
		summaryNotificationBuilder.setStyle(inboxStyle);
		summaryNotificationBuilder.setGroup(getGroup(notificationDTO));
		summaryNotificationBuilder.setGroupSummary(true);
		return summaryNotificationBuilder.build();
	}

	private CharSequence getNotificationSummaryText(NotificationDTO notificationDTO, PushNotification pushNotification){
		if(notificationDTO.getType() == NotificationType.CLASSROOM_CHAT){
			return getApplicationContext().getResources().getString(R.string.classroom_notification_summary_chat);
		} else if(notificationDTO.getType() == NotificationType.CLASSROOM_NOTIFICATION){
			return getApplicationContext().getResources().getString(R.string.classroom_notification_summary_assignments);
		}
		return null;
	}

	/**
	 * Classroom types take their own channel before importance is checked. Otherwise an IMPORTANT
	 * push goes to one of two important channels, chosen by whether it has a custom sound, and
	 * anything else goes to the default channel. Example: importance 4 with a sound name gives the
	 * custom-sound channel.
	 */
	private String getChannelId(PushNotification pushNotification, NotificationDTO notificationDTO) {
		if (notificationDTO != null) {
			if (notificationDTO.getType() == NotificationType.CLASSROOM_NOTIFICATION) {
				return CLASSROOM_ASSIGNMENTS_CHANNEL_ID;
			} else if (notificationDTO.getType() == NotificationType.CLASSROOM_CHAT) {
				return CLASSROOM_CHAT_CHANNEL_ID;
			}
		}

		if (pushNotification != null) {
			if (isNotificationImportant(pushNotification)) {
				if (hasCustomNotificationSound(pushNotification)) {
					return IMPORTANT_CHANNEL_WITH_CUSTOM_SOUND_ID;
				} else {
					return IMPORTANT_CHANNEL_ID;
				}
			}
		}

		return DEFAULT_CHANNEL_ID;
	}

	private void createNotificationChannel(PushNotification pushNotification, NotificationDTO notificationDTO) {
		// Importance comes from the push that first needs the channel; later pushes on the same
		// channel id reuse it whatever their own importance.
		NotificationChannel notificationChannel = new NotificationChannel(
				getChannelId(pushNotification, notificationDTO), getChannelName(getChannelId(pushNotification, notificationDTO)), pushNotification.getNotificationImportance());
		try {
			if (hasCustomNotificationSound(pushNotification)) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();

				notificationChannel.setSound(getCustomSoundUri(), audioAttributes);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		mNotificationManager.createNotificationChannel(notificationChannel);
	}

	/**
	 * Unknown ids, including the default channel id, fall back to the default channel name.
	 */
	private String getChannelName(String channelId) {
		switch (channelId) {
			case IMPORTANT_CHANNEL_ID:
				return getResources().getString(R.string.important_notification_channel_name);
			case IMPORTANT_CHANNEL_WITH_CUSTOM_SOUND_ID:
				return getResources().getString(R.string.important_notification_with_custom_sound_channel_name);
			case CLASSROOM_CHAT_CHANNEL_ID:
				return getResources().getString(R.string.classroom_notification_chat_channel_name);
			case CLASSROOM_ASSIGNMENTS_CHANNEL_ID:
				return getResources().getString(R.string.classroom_notification_assignment_channel_name);
			default:
				return getResources().getString(R.string.default_notification_channel_name);
		}
	}

	/**
	 * Only presence matters: any non-empty value selects the single bundled sound from
	 * getCustomSoundUri.
	 */
	private boolean hasCustomNotificationSound(PushNotification pushNotification) {
		return pushNotification.getCustomNotificationSound() != null && !pushNotification.getCustomNotificationSound().isEmpty();
	}

	private boolean isNotificationImportant(PushNotification pushNotification) {
		return pushNotification.getNotificationImportance() == PushNotification.Importance.IMPORTANT.getValue();
	}

	/**
	 * A top activity of a package other than the app's own, or its ":content" process name, means
	 * background. Otherwise the app counts as foreground only while its process has foreground
	 * importance, as getRunningTasks may return only the caller's own tasks on newer Android
	 * versions. Any exception counts as background.
	 */
	public boolean isAppForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName topActivity = taskInfo.get(0).topActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName()) && !topActivity.getPackageName().equals(context.getPackageName() + ":content")) {
					return false;
				}
			}
			ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
			// getMyMemoryState fills in the info for the calling process itself.
			ActivityManager.getMyMemoryState(processInfo);
			return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		} catch (Exception e) {
			return false;
		}
	}


	private Uri getCustomSoundUri() {
		// An android.resource URI that names the bundled raw sound by its resource id within this
		// package.
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.important_notification_sound);
	}



	@Subscribe
	public void onPushNotificationReceived(PushNotification event) {
		Log.d("FCM_", "sent!");
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Log.d("FCM_", "onMessageReceived base");
		// The service is registered on the bus only while this method runs; work started
		// asynchronously by downloadPush or the image loader finishes after it is unregistered.
		ServiceBus.register(this);

		if (remoteMessage != null) {
			sendNotification(remoteMessage);
		}
		ServiceBus.unregister(this);
	}

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		// A refreshed token is passed on only when a user is logged in; otherwise nothing is done
		// with it here.
		if (XeropanApplication_.getInstance().getCurrentUser() != null) {
			Log.d("FCM_TOKEN_UPDATE", "onNewToken called");
			XeropanApplication_.getInstance().updateDeviceToken(s);
		}
	}
}
