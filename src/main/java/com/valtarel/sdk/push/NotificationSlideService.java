/*
 * Shows a push message as a notification that pages through a list of images. Each start command
 * carries the push payload; its JSON "img" list becomes the URL list, and the action picks the
 * first image (START) or the previous or next image that is already downloaded (PREV, NEXT).
 * Images arrive through a Volley ImageLoader and are kept in a static URL-to-bitmap map. Once the
 * first image is in, all other images are requested in the background. The notification's back,
 * next and close buttons are PendingIntents that carry the same payload back into onStartCommand.
 * onDestroy releases the static state and sends a badge broadcast.
 */
package com.valtarel.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.valtarel.sdk.R;
import com.valtarel.sdk.network.ErrorFormatter;
import com.valtarel.sdk.network.RequestManager;
import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.TimeUtils;
import com.valtarel.sdk.common.util.StringUtils;
import com.valtarel.sdk.common.util.NotificationFactory;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.model.PushMessage;
import com.valtarel.sdk.view.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSlideService extends Service {

	/**
	 * The channel is only created when missing, so the badge preference read in showNotification
	 * takes effect only when the channel is first made.
	 */
	private final String channelId = "NotificationSlideService.ID"; // 채널ID

	/**
	 * Created and started in onCreate; every request in it is cancelled in onDestroy.
	 */
	private RequestQueue volleyQueue;

	/**
	 * Static, so it outlives one service instance until onDestroy nulls it; onCreate makes a new
	 * one.
	 */
	private static HashMap<String, Bitmap> imageBitmapCache;
	/**
	 * parseImageUrls clears and refills this same list object on every start command.
	 */
	private static List<String> imageUrls;
	/**
	 * Position in imageUrls of the image being shown; not static, so each new instance starts at
	 * 0.
	 */
	private int currentIndex;
	/**
	 * Payload of the latest start command, reused for the notification, its click intent and the
	 * decrement broadcast.
	 */
	private static Bundle lastExtras;

	@Nullable
	@Override
	public IBinder onBind (Intent intent) {
		// Binding is not supported; the service is driven only through started intents.
		return null;
	}

	@Override
	public void onCreate () {
		super.onCreate();

		// onDestroy sets the static fields to null, so they are rebuilt here before onStartCommand
		// uses them.
		currentIndex = 0;
		if( imageBitmapCache == null ) imageBitmapCache = new HashMap<>();
		if( imageUrls == null ) imageUrls = new ArrayList<>();

		// Paired with sendBadgeDecrement in onDestroy.
		sendBadgeIncrement();

		volleyQueue = RequestManager.getInstance().newRequestQueue( 4 );
		volleyQueue.start();
	}

	@Override
	public void onDestroy () {

		super.onDestroy();
		Logger.debug( "NotificationSlideService onDestroy()" );

		// Must run before lastExtras is cleared below, because the broadcast attaches that
		// payload.
		sendBadgeDecrement();


		if( imageUrls != null ) {
			imageUrls.clear();
			imageUrls = null;
		}
		if( imageBitmapCache != null ) {
			imageBitmapCache.clear();
			imageBitmapCache = null;
		}

		if( lastExtras != null ) {
			lastExtras.clear();
			lastExtras = null;
		}

		if( volleyQueue != null ) {
			// A filter that accepts every request cancels all image downloads still queued or
			// running.
			volleyQueue.cancelAll( new RequestQueue.RequestFilter() {

				@Override
				public boolean apply (Request<?> request) {

					return true;
				}
			} );
			volleyQueue = null;
		}

		stopForeground( true );
		stopSelf();
	}

	@Override
	public int onStartCommand (Intent intent, int flags, final int startId) {

		// A null intent or an empty action ends the service without a restart request.
		if( intent == null ) {
			this.stopSelf();
			return START_NOT_STICKY;
		}

		final String action = intent.getAction();
		if( TextUtils.isEmpty( action ) ) {
			this.stopSelf();
			return START_NOT_STICKY;
		}
		else if( intent.getExtras() == null ) {
			this.stopSelf();
			return START_NOT_STICKY;
		}

		// The button intents resend this same payload, so the URL list is parsed again on every
		// tap.
		lastExtras = intent.getExtras();

		imageUrls = parseImageUrls( lastExtras );
		// A payload with no usable image URL ends the service.
		if( imageUrls.size() == 0 ) {
			this.stopSelf();
			return START_NOT_STICKY;
		}

		Logger.debug( "NotificationSlideService startId : " + startId + " action : " + action );

		if( "NotificationSlideService.ACTION_START".equals( action ) ) {
			currentIndex = 0;

			Bitmap cacheBitmap = null;

			// On O and later, the notification is first posted as foreground with no image, before
			// any download starts.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
				showNotification( null, true, lastExtras );
			}

			final String url = imageUrls.get( currentIndex );

			if( ( cacheBitmap = getCachedBitmap( url ) ) == null ) {
				// Each ImageLoader gets a fresh BitmapCache; imageBitmapCache is the map that
				// lasts across commands.
				ImageLoader imageLoader = new ImageLoader( volleyQueue, new BitmapCache() );
				imageLoader.get( url, new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse (VolleyError error) {
						Logger.error( "onErrorResponse:" + ErrorFormatter.getInstance( getApplicationContext() ).getErrorMessage( error ) );

						// If the first image fails, the service stops.
						stopSelf();
					}

					@Override
					public void onResponse (ImageLoader.ImageContainer response, boolean isImmediate) {
						if( response == null ) return;
						if( response.getBitmap() == null ) return;

						Bitmap bitmap = response.getBitmap();

						Logger.debug( "action_start image 0 is cashed " + url );
						// The first image is stored before preloading, so preloadImages skips it
						// and fetches only the rest.
						imageBitmapCache.put( url, bitmap );

						showNotification( bitmap, true, lastExtras );

						preloadImages( imageUrls );
					}
				} );
			}
			else {
				showNotification( imageBitmapCache.get( url ), true, lastExtras );
			}
		}
		else if( "NotificationSlideService.ACTION_PREV".equals( action ) ) {

			Bitmap cacheBitmap = null;

			// Steps back once, and if that image is not downloaded, keeps stepping back. Example
			// with 3 URLs at index 0 and only index 0 cached: 0→2 misses, then 1 misses, then 0
			// hits, so image 0 is shown again. If no image hits, the notification is left
			// unchanged.
			currentIndex = previousIndex();
			String url = imageUrls.get( currentIndex );
			if( ( cacheBitmap = getCachedBitmap( url ) ) == null ) {
				// one round at most: with nothing cached yet it ends where it began
				for( int i = 1; i < imageUrls.size(); i++ ) {
					currentIndex = previousIndex();
					if( ( cacheBitmap = getCachedBitmap( imageUrls.get( currentIndex ) ) ) != null ) {
						showNotification( cacheBitmap, false, lastExtras );
						preloadImages( imageUrls );
						break;
					}
				}
			}
			else {
				showNotification( imageBitmapCache.get( url ), false, lastExtras );
			}
		}
		else if( "NotificationSlideService.ACTION_NEXT".equals( action ) ) {

			Bitmap cacheBitmap = null;

			// Example with 3 URLs at index 0, where index 1 is still loading and index 2 is
			// cached: 0→1 misses, the loop moves to 2, which hits, so image 2 is shown.
			currentIndex = nextIndex();
			String url = imageUrls.get( currentIndex );
			if( ( cacheBitmap = getCachedBitmap( url ) ) == null ) {
				// one round at most: with nothing cached yet it ends where it began
				for( int i = 1; i < imageUrls.size(); i++ ) {
					currentIndex = nextIndex();
					if( ( cacheBitmap = getCachedBitmap( imageUrls.get( currentIndex ) ) ) != null ) {
						showNotification( cacheBitmap, false, lastExtras );
						// Requests again any image still missing from the map.
						preloadImages( imageUrls );
						break;
					}
				}
			}
			else {
				showNotification( imageBitmapCache.get( url ), false, lastExtras );
			}
		}
		else {
			// ACTION_STOP and any unknown action stop the service
			this.stopSelf();
			return START_NOT_STICKY;
		}

		return START_NOT_STICKY;
	}

	/**
	 * Wraps below zero to the last index: with 3 URLs, 0 becomes 2.
	 */
	private int previousIndex () {

		currentIndex--;
		if( currentIndex < 0 ) currentIndex = imageUrls.size() - 1;

		return currentIndex;
	}

	/**
	 * Wraps past the end to 0: with 3 URLs, 2 becomes 0.
	 */
	private int nextIndex () {

		currentIndex++;
		if( currentIndex >= imageUrls.size() ) currentIndex = 0;

		return currentIndex;
	}

	/**
	 * Builds the notification and posts it under the fixed id 0xEB, so each call replaces the
	 * previous slide. The bitmap may be null; with foreground set, the service also enters the
	 * foreground under that id.
	 */
	private void showNotification (Bitmap bitmap, boolean foreground, Bundle extras) {

		Context applicationContext = getApplicationContext();

		// Only the exact value "Y" turns badges on.
		boolean showBadge = "Y".equals( PrefStore.getString( applicationContext, "noti_o_badge" ) );

		NotificationManager notificationManager = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
		NotificationCompat.Builder builder = null;

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			if( notificationManager.getNotificationChannel( channelId ) == null ) {
				NotificationChannel notificationChannel = new NotificationChannel( channelId, AppInfoUtil.getAppName( applicationContext ), NotificationManager.IMPORTANCE_HIGH );
				notificationChannel.setShowBadge( showBadge );
				notificationChannel.enableLights( false );
				notificationChannel.enableVibration( false );
				notificationChannel.setSound( null, null );
				notificationChannel.setLockscreenVisibility( NotificationCompat.VISIBILITY_PUBLIC );
				notificationManager.createNotificationChannel( notificationChannel );
			}
			builder = new NotificationCompat.Builder( applicationContext, channelId );
		}
		else
			builder = new NotificationCompat.Builder( applicationContext );

		// A null payload stops the service before anything is posted.
		if( extras == null ) {
			Logger.warn( "payload is null" );
			this.stopSelf();
			return;
		}

		PushMessage pm = new PushMessage( extras );

		builder.setContentTitle( NotificationFactory.getInstance().formatText( pm.title ) );
		// A configured fixed message replaces pm.message as the content text, but the ticker still
		// uses pm.message.
		String contentText = StringUtils.isEmpty( AppInfoUtil.getFixedMessage( applicationContext ) ) ? pm.message : AppInfoUtil.getFixedMessage( applicationContext );
		builder.setContentText( NotificationFactory.getInstance().formatText( contentText ) );
		builder.setTicker( pm.message );

		int backgroundColor = NotificationFactory.getInstance().getAccentColor( applicationContext );
		// A value of 0 means no accent color, and the builder color is left unset.
		if( backgroundColor != 0 ) builder.setColor( backgroundColor );

		int smallIcon = NotificationFactory.getInstance().getSmallIconResId( applicationContext );
		builder.setSmallIcon( smallIcon );
		builder.setVibrate( new long[0] );
		builder.setAutoCancel( true );

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			builder.setPriority( NotificationCompat.PRIORITY_MAX );
		}
		else {
			builder.setPriority( NotificationCompat.PRIORITY_DEFAULT );
		}

		String dateString = TimeUtils.getCurrentTime();

		// The factory derives this from the slide bitmap; it can be null.
		Bitmap largeIconBitmap = NotificationFactory.getInstance().getLargeIconBitmap( applicationContext, bitmap );

		// Below N the large icon goes on the builder; on N and later it is drawn inside the
		// collapsed custom view.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N && largeIconBitmap != null ) {
			builder.setLargeIcon( largeIconBitmap );
		}

		// Notification 클릭 처리
		PendingIntent piContent = buildContentIntent();
		builder.setContentIntent( piContent );

		RemoteViews collapsedView = null;
		RemoteViews expandedView = null;

		// On N and later the system draws the header, and one collapsed view serves as both the
		// normal and the heads-up content.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {

			builder.setStyle( new NotificationCompat.DecoratedCustomViewStyle() );

			collapsedView = new RemoteViews( this.getPackageName(), R.layout.notification_collapsed_v24 );
			collapsedView.setTextViewText( R.id.notification_textview_title, NotificationFactory.getInstance().formatText( pm.title ) );
			collapsedView.setTextViewText( R.id.notification_textview_description, NotificationFactory.getInstance().formatText( contentText ) );

			if( largeIconBitmap != null ) {
				collapsedView.setViewVisibility( R.id.notification_relativelayout_largeIcon, View.VISIBLE );
				collapsedView.setViewVisibility( R.id.notification_imageview_largeIcon, View.VISIBLE );
				collapsedView.setImageViewBitmap( R.id.notification_imageview_largeIcon, largeIconBitmap );
			}
			else {
				collapsedView.setViewVisibility( R.id.notification_relativelayout_largeIcon, View.GONE );
				collapsedView.setViewVisibility( R.id.notification_imageview_largeIcon, View.GONE );
			}

			expandedView = new RemoteViews( this.getPackageName(), R.layout.notification_slide_expanded_v24 );
			expandedView.setTextViewText( R.id.notification_textview_title, pm.title );
			expandedView.setTextViewText( R.id.notification_textview_description, pm.message );
		}
		else {

			// Below N the expanded layout draws its own header with title, text, time and icons.
			expandedView = new RemoteViews( this.getPackageName(), R.layout.notification_slide_expanded_v21 );

			if( backgroundColor != 0 ) {
				expandedView.setInt( R.id.notification_imageview_smallIconPlaceholder, "setColorFilter", backgroundColor );
				expandedView.setInt( R.id.notification_imageview_largeIconPlaceholder, "setColorFilter", backgroundColor );
			}

			expandedView.setTextViewText( R.id.notification_textview_title, NotificationFactory.getInstance().formatText( pm.title ) );
			expandedView.setTextViewText( R.id.notification_textview_description, NotificationFactory.getInstance().formatText( pm.message ) );
			expandedView.setTextViewText( R.id.notification_textview_time, dateString );

			expandedView.setImageViewResource( R.id.notification_imageview_smallIcon, smallIcon );

			if( largeIconBitmap != null ) {
				expandedView.setViewVisibility( R.id.notification_relativelayout_largeIcon, View.VISIBLE );
				expandedView.setViewVisibility( R.id.notification_imageview_largeIcon, View.VISIBLE );
				expandedView.setImageViewBitmap( R.id.notification_imageview_largeIcon, largeIconBitmap );
				expandedView.setViewVisibility( R.id.notification_imageview_largeIconPlaceholder, View.GONE );
			}
			else {
				expandedView.setViewVisibility( R.id.notification_relativelayout_largeIcon, View.GONE );
				expandedView.setViewVisibility( R.id.notification_imageview_largeIcon, View.GONE );
				expandedView.setViewVisibility( R.id.notification_imageview_smallIcon, View.GONE );
				expandedView.setViewVisibility( R.id.notification_imageview_smallIconPlaceholder, View.GONE );
				expandedView.setViewVisibility( R.id.notification_imageview_largeIconSmall, View.VISIBLE );
				expandedView.setImageViewResource( R.id.notification_imageview_largeIconSmall, smallIcon );
			}

			// The tint is computed from the accent color, so it is applied even when that color is
			// 0.
			int iconTintColor = NotificationFactory.getInstance().getIconTintColor( backgroundColor );

			expandedView.setInt( R.id.notification_imageview_smallIcon, "setColorFilter", iconTintColor );
			expandedView.setInt( R.id.notification_imageview_largeIconSmall, "setColorFilter", iconTintColor );
		}

		NotificationFactory.getInstance().applyExpandedView( applicationContext, expandedView, smallIcon, bitmap );

		// Back, next and close each target this service with their own action and request code (1,
		// 2, 3). FLAG_UPDATE_CURRENT overwrites the extras held by an existing PendingIntent with
		// the current payload.
		Intent intent = new Intent( applicationContext, NotificationSlideService.class );
		intent.setAction( "NotificationSlideService.ACTION_PREV" );
		intent.putExtras( extras );
		PendingIntent piBack = PendingIntent.getService( applicationContext, 0x01, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		expandedView.setOnClickPendingIntent( R.id.notification_relativelayout_back, piBack );

		intent = new Intent( applicationContext, NotificationSlideService.class );
		intent.setAction( "NotificationSlideService.ACTION_NEXT" );
		intent.putExtras( extras );
		PendingIntent piNext = PendingIntent.getService( applicationContext, 0x02, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		expandedView.setOnClickPendingIntent( R.id.notification_imageview_next, piNext );

		intent = new Intent( applicationContext, NotificationSlideService.class );
		intent.setAction( "NotificationSlideService.ACTION_STOP" );
		intent.putExtras( extras );
		PendingIntent piClose = PendingIntent.getService( applicationContext, 0x03, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		expandedView.setOnClickPendingIntent( R.id.notification_relativelayout_close, piClose );

		// With a null bitmap, as in the first O post, the image view keeps whatever the layout
		// shows.
		if( bitmap != null ) expandedView.setImageViewBitmap( R.id.notification_imageview, bitmap );

		builder.setCustomBigContentView( expandedView );

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			builder.setCustomHeadsUpContentView( collapsedView );
			builder.setCustomContentView( collapsedView );
		}

		// 서비스 구분화
		if( AppInfoUtil.useNotificationGroup( applicationContext ) ) {
			builder.setGroup( "com.valtarel.sdk.notification_type" );
			builder.setGroupAlertBehavior( NotificationCompat.GROUP_ALERT_SUMMARY );
		}
		else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			builder.setGroup( String.valueOf( 0x000000EB ) );
		}
		// Re-posting under the same id on each slide updates the notification without alerting
		// again.
		builder.setOnlyAlertOnce( true );

		// Both calls use id 0xEB, so notify updates the same notification that startForeground
		// posted.
		if( foreground ) startForeground( 0x000000EB, builder.build() );
		notificationManager.notify( 0x000000EB, builder.build() );
	}

	// 슬라이드 이미지 캐쉬처리
	private void preloadImages (List<String> imageUrls) {

		// Requests every non-empty URL that is not in the map. A download still in progress is not
		// in the map yet, so it can be requested again.
		for( int i = 0; i < imageUrls.size(); i++ ) {
			String url = imageUrls.get( i );
			if( TextUtils.isEmpty( url ) ) continue;
			if( !imageBitmapCache.containsKey( url ) ) {
				ImageLoader imageLoader = new ImageLoader( volleyQueue, new BitmapCache() );
				imageLoader.get( url, new LoadImageHandler( i, url ) );
			}
		}
	}

	/**
	 * Stores one finished preload under its URL; the index is only used in the log line.
	 */
	private class LoadImageHandler implements ImageLoader.ImageListener {
		private int index;
		private String url;

		LoadImageHandler (int index, String url) {

			this.index = index;
			this.url = url;
		}

		@Override
		public void onErrorResponse (VolleyError error) {
			// A failed preload is only logged; its URL stays missing, so PREV and NEXT step over
			// it.
			Logger.error( "onErrorResponse:" + ErrorFormatter.getInstance( getApplicationContext() ).getErrorMessage( error ) );
		}

		@Override
		public void onResponse (ImageLoader.ImageContainer response, boolean isImmediate) {
			if( response == null ) return;
			if( response.getBitmap() == null ) return;

			Bitmap bitmap = response.getBitmap();

			Logger.debug( "requestImageList() image " + index + " loading is complete " + url );
			imageBitmapCache.put( url, bitmap );
		}
	}

	/**
	 * Returns null when onDestroy has already released the map, and for any URL not downloaded
	 * yet.
	 */
	private Bitmap getCachedBitmap (String url) {
		if (imageBitmapCache == null) {
			return null;
		}
		if (imageBitmapCache.containsKey(url)) {
			return imageBitmapCache.get(url);
		}
		else {
			return null;
		}
	}

	/**
	 * Reads pm.data as a JSON object whose "img" value is a JSON array of URLs, or a string
	 * holding one, since getString turns an array into its JSON text. Example:
	 * {"img":["a","","b"]} gives [a, b], because empty entries are skipped. A missing key or bad
	 * JSON is logged and leaves any URLs added so far.
	 */
	private List<String> parseImageUrls (Bundle extras) {

		// Changes the shared static list in place; the same list is returned.
		imageUrls.clear();

		PushMessage pm = new PushMessage( extras );

		if( TextUtils.isEmpty( pm.data ) ) return imageUrls;

		try {
			JSONObject jo = new JSONObject( pm.data );
			String images = jo.getString( "img" );

			if( TextUtils.isEmpty( images ) ) {
				return imageUrls;
			}

			JSONArray ja = new JSONArray( images );
			for( int i = 0; i < ja.length(); i++ ) {
				if( TextUtils.isEmpty( ja.getString( i ) ) ) continue;
				imageUrls.add( ja.getString( i ) );
			}

			return imageUrls;

		}
		catch( JSONException e ) {
			Logger.error( "parsed error : " + e.toString() );
		}

		return imageUrls;
	}

	// Sends a badge broadcast to PushReceiver
	private void sendBadgeIncrement () {
		Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
		intent.setAction("pushreceiver.badge.action");
		intent.putExtra("pushreceiver.badge.type", 5);
		sendBroadcast(intent);
	}

	// Sends a badge broadcast with the last payload to PushReceiver
	private void sendBadgeDecrement () {
		Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
		intent.setAction("pushreceiver.badge.action");
		intent.putExtra("pushreceiver.badge.type", 1);
		// The last payload is attached only if one was received.
		if( lastExtras != null ) intent.putExtras(lastExtras);
		sendBroadcast(intent);
	}

	// Notification 클릭시 콜백을 받는다.
	private PendingIntent buildContentIntent () {
		// With a configured class name that loads, the intent is explicit to that class and uses
		// the configured action if set. Otherwise it is an implicit intent carrying only the
		// action. Either way it is sent as a broadcast with the marker extra "S".
		String sAction = AppInfoUtil.getNotificationAction(getApplicationContext());
		String sInnerIntent = AppInfoUtil.getInnerIntent(getApplicationContext());

		Intent intent = null;
		if( sInnerIntent != null ) {
			try {
				Class classInnerIntent = Class.forName( sInnerIntent );
				intent = new Intent( getApplicationContext(), classInnerIntent );
				if( lastExtras != null ) intent.putExtras( lastExtras );
				if( sAction != null ) {
					intent.setAction( sAction );
				}
			}
			catch( ClassNotFoundException e ) {
				Logger.error( e.getMessage() );
			}
		}

		if( intent == null ) {
			Logger.debug( "innerIntent == null" );
			intent = new Intent( sAction );
			if( lastExtras != null ) intent.putExtras( lastExtras );
		}

		intent.putExtra( "com.valtarel.sdk.push", "S" );

		// Uses request code 0xEB with FLAG_UPDATE_CURRENT, so each rebuild replaces the extras of
		// the previous click intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast( getApplicationContext(), 0x000000EB, intent, PendingIntent.FLAG_UPDATE_CURRENT );

		return pendingIntent;
	}

}
