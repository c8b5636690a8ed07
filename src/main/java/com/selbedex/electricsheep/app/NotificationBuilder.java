/*
 * Collects notification settings through setters and posts them with sendNotification, which needs
 * a message set first. The notification opens the given activity class through a PendingIntent
 * whose intent carries the message as the "payload" extra. The vibration, sound and light modes
 * are applied next, and the notification is posted under a new id from the static
 * NOTIFICATION_COUNT. Settings stay in the builder, so a second send reuses all of them, including
 * the stored intent.
 */
package com.selbedex.electricsheep.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationBuilder {
	public static final String	DEFAULT_TITLE			= "Planning PME";

	/**
	 * -1 in vibration, sound or light asks for the system default; those fields start at 0,
	 * meaning none.
	 */
	public static final int		DEFAULT_VIBRATION	= -1;
	public static final int		DEFAULT_SOUND			= -1;
	public static final int		DEFAULT_LIGHT			= -1;

	/**
	 * Light mode 1 gives a fixed LED colour blinking 300 ms on and 1000 ms off.
	 */
	public static final int		CUSTOM_LIGHT			= 1;

	private NotificationManager	notificationManager;
	private Context				context;
	private Class<?>			activity;
	private int					icon								= -1;
	private CharSequence		title								= DEFAULT_TITLE;
	private CharSequence		statusBarMessage			= null;
	private CharSequence		message;
	private long				time								= System.currentTimeMillis();
	private int					vibration						= 0;
	private int					sound								= 0;
	private int					light								= 0;
	private Intent				intent;

	/**
	 * Shared by every builder and incremented before each post, so the first id is 1 and each post
	 * gets a new one.
	 */
	public static int		NOTIFICATION_COUNT	= 0;

	public NotificationBuilder(Context context, Class<?> activity) {
		this.context = context;
		this.activity = activity;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setStatusBarMessage(CharSequence statusBarMessage) {
		this.statusBarMessage = statusBarMessage;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setVibration(int vibration) {
		this.vibration = vibration;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public void setLight(int light) {
		this.light = light;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Crée la notification, l'affiche dans la barre de notifications et fais jouer les sons
	 * 
	 * @throws NotificationDefinitionException
	 */
	@SuppressLint("NewApi")
	public void sendNotification() throws NotificationDefinitionException {
		if (message == null) {
			throw new NotificationDefinitionException("Not any message has been defined for the notification");
		}

		// The chosen intent is stored back into the field, so later sends reuse it with the
		// payload extra overwritten.
		intent = intent == null ? new Intent(context, activity) : intent;
		intent.putExtra("payload", message);

		// The extras of an earlier notification's intent are replaced, so a tap delivers this message.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		title = title == null ? DEFAULT_TITLE : title;

		// The visible text is statusBarMessage. message only reaches the opened activity. Without an
		// icon set, the system's information icon is shown.
		Notification notification = new Notification.Builder(context).setContentTitle(title).setContentText(statusBarMessage)
				.setSmallIcon(icon == -1 ? android.R.drawable.ic_dialog_info : icon).setContentIntent(pendingIntent).build();

		switch (vibration) {
			case DEFAULT_VIBRATION:
				// Vibration par défaut
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				break;
			case 0:
				// Pas de vibration
				break;
			default:
				// Définition pour un nombre de vibrations
				long pattern[] = new long[vibration * 2 + 1];
				pattern[0] = 0;
				for (int i = 0; i < vibration; i++) {
					pattern[i * 2 + 1] = 200;
					pattern[i * 2 + 2] = 100;
				}

				notification.vibrate = pattern;

				break;
		}

		// Only -1 adds the default sound; any other value adds no sound here.
		switch (sound) {
			case DEFAULT_SOUND:
				// Son par défaut
				notification.defaults |= Notification.DEFAULT_SOUND;
				break;
			default:
				break;
		}

		// Values other than -1 and CUSTOM_LIGHT leave the light settings untouched.
		switch (light) {
			case DEFAULT_LIGHT:
				// Lumière par défaut
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				break;
			case CUSTOM_LIGHT:
				// Définition perso de la lumière
				notification.ledARGB = 0xFF00FF00;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				break;
		}

		// Tapping the notification also dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(++NOTIFICATION_COUNT, notification);
	}
}
