/*
 * Plays a video in a VideoView and lets the user step through it frame by frame. cargarVideo opens
 * the file for playback and keeps an FFmpeg retriever open for frame grabs, storing size, rotation
 * and frame rate in the static AlmacenDatosVideoTracker. desplegarDibujograma fixes the current
 * playback time, the stepping methods move it by AlmacenDatosVideoTracker.paso and publish the
 * closest frame, and seguir resumes playback from there.
 */
package com.rallarix.physics.videotracker.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rallarix.physics.videotracker.datos.AlmacenDatosVideoTracker;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Videograma extends VideoView
{
	private MediaMetadataRetriever mediaMetadataRetriever;
	private FFmpegMediaMetadataRetriever mmr;
	private Context context;
	/**
	 * Position in milliseconds, shared by every stepping method and by seguir.
	 */
	private double posicion;
	private float posicion_fps;
	private String uri = "/storage/sdcard0/DCIM/100ANDRO/prueba.mp4";
	public boolean move = false;
	private Bitmap frame_actual = null, frame_actual_1 = null;
	private int progressStatus = 0;
	private Handler handler = new Handler();
	int i = 1, fps = 0;

	public Videograma(Context context)
	{
		super(context);
		this.context = context;
		MediaController mediaController = new MediaController(context);
		mediaController.setAnchorView(this);
		this.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
			}
		});

	}

	public void cargarVideo(String path)
	{
		uri = path;
		this.setVideoPath(path);
		// A video loaded before lets go of its retriever.
		if (mmr != null)
			mmr.release();
		mmr = new FFmpegMediaMetadataRetriever();
		mmr.setDataSource(uri);
		// Rotation comes from the FFmpeg retriever, which stays open after this method because
		// every frame grab below uses it.
		AlmacenDatosVideoTracker.orientacion=mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ROTATE);
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(uri);
		// Width and height come from a short-lived platform retriever; Integer.parseInt throws
		// NumberFormatException if either key is missing.
		AlmacenDatosVideoTracker.ancho_video = 
				Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		AlmacenDatosVideoTracker.alto_video = 
				Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		
		try { retriever.release(); } catch (java.io.IOException e) { }
		
		AlmacenDatosVideoTracker.fps1 = Double.parseDouble(mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE));

		this.start();
	}

	public void seguir()
	{
		AlmacenDatosVideoTracker.posicion = posicion;
		this.seekTo((int) posicion);
		this.start();
	}

	public int duracion()
	{
		return this.getDuration();
	}

	public void desplegarDibujograma()
	{
		// Requires cargarVideo first, since mmr is used below; the playback time in milliseconds
		// becomes the base for later steps.
		posicion = this.getCurrentPosition();

		this.seekTo((int) posicion);
		AlmacenDatosVideoTracker.posicion = posicion;
		
		// Retrievers take microseconds, so milliseconds are scaled by 1000: 2500 ms becomes
		// 2500000 µs.
		long time = (long) (posicion * 1000);
		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
		AlmacenDatosVideoTracker.frame_actual = frame_actual;
	}

	public void haciaAdelante()
	{
		// Example: posicion 1000 and paso 40 give 1040 ms, asked for as 1040000 µs; if no frame
		// comes back, the step is undone so posicion stays on the last frame shown, and tiempo
		// counts only successful steps.
		posicion = posicion + AlmacenDatosVideoTracker.paso;
		long time = (long) (posicion * 1000);
		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
		if (frame_actual != null)
		{
			AlmacenDatosVideoTracker.frame_actual = frame_actual;
			AlmacenDatosVideoTracker.tiempo++;
		} else
		{
			posicion = posicion - AlmacenDatosVideoTracker.paso;
		}

	}

	public void haciaAtras()
	{
		// The int cast drops the fraction: 1000 - 33.5 gives 966.5, kept as 966.
		posicion = (int) (posicion - AlmacenDatosVideoTracker.paso);
		long time = (long) (posicion * 1000);
		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

		if (frame_actual != null)
		{
			AlmacenDatosVideoTracker.frame_actual = frame_actual;
			AlmacenDatosVideoTracker.tiempo--;
		} else
		{
			posicion = posicion + AlmacenDatosVideoTracker.paso;
		}

	}

	public void irPrincipio()
	{
		// posicion is reset even when no frame comes back; tiempo is zeroed only when a frame is
		// found.
		posicion = 0;
		long time = (long) (posicion * 1000);
		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

		if (frame_actual != null)
		{
			AlmacenDatosVideoTracker.frame_actual = frame_actual;
			AlmacenDatosVideoTracker.tiempo = 0;
		}

	}

	public void haciaAdelanteAdelante()
	{

		// Jumps five steps at once and, unlike the single steps, leaves the frame counter tiempo
		// unchanged.
		posicion = posicion + AlmacenDatosVideoTracker.paso * 5.0;
		long time = (long) (posicion * 1000);

		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

		if (frame_actual != null)
		{
			AlmacenDatosVideoTracker.frame_actual = frame_actual;

		} else
		{
			posicion = posicion - AlmacenDatosVideoTracker.paso * 5.0;

		}

	}

	public void haciaAtrasAtras()
	{

		// Same truncation as haciaAtras; a null frame adds the five steps back.
		posicion = (int) (posicion - AlmacenDatosVideoTracker.paso * 5.0);
		long time = (long) (posicion * 1000);
		frame_actual = mmr
				.getFrameAtTime(time, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

		if (frame_actual != null)
		{
			AlmacenDatosVideoTracker.frame_actual = frame_actual;

		} else
		{
			posicion = posicion + AlmacenDatosVideoTracker.paso * 5.0;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = widthMeasureSpec;
		int height = heightMeasureSpec;

		setMeasuredDimension(width, height);

	}

	private Bitmap redimensionar(Bitmap bitmap)
	{
		int ImWidth = 32;
		int ImHeight = 24;

		Bitmap DEFAULT_BITMAP_RESIZED = Bitmap.createScaledBitmap(bitmap,
				ImWidth, ImHeight, false);
		DEFAULT_BITMAP_RESIZED.setDensity(DisplayMetrics.DENSITY_LOW);
		return DEFAULT_BITMAP_RESIZED;

	}
}
