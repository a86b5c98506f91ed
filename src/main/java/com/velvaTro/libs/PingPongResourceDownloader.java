/*
 * Brings a game's resource files on external storage up to date with a server.
 * InstallGameResources first fetches a version JSON and stops with m_errorCode "updateRequired" if
 * the app version is below MinVersion. Otherwise it builds the source URL and the local
 * directories, shows a full-screen progress view and fetches filelist.txt, which Download walks
 * entry by entry. For each entry, Download keeps a local copy whose MD5 matches, or else asks the
 * shared PingPongHttpDownload for the file and polls it until done, retrying on failure; zip
 * archives are then extracted under the content root. View changes are posted through m_handler,
 * while this class sleeps in polling loops, so those posts can only run if the calling thread is
 * not the one serving m_handler.
 */
package com.velvaTro.libs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.galrara.ppdmw.R;
import com.galrara.ppdmw.UE3JavaApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingPongResourceDownloader {
	/**
	 * Creates the directory and any missing parents; the mkdirs result is ignored, so a failure
	 * shows up only later, when a file is opened in it.
	 */
	public static void SafeMkDir( String dir ) {
		File f = new File( dir );
		if( !f.exists() ) {
			f.mkdirs();
		}
	}
	
	/**
	 * The body is empty, so every LOG call in this class discards its message.
	 */
	public static void LOG( String msg ) {
	}
	protected void LOG2(String msg) {
	}
	
	/**
	 * Returns the text after the last dot, e.g. "pack.v2.zip" gives "zip"; with no dot,
	 * lastIndexOf gives -1, so the whole name comes back.
	 */
	public static String getFileExt(String filename) {
		return filename.substring(filename.lastIndexOf(".") + 1, filename.length());
	}
	
	private UE3JavaApp m_activity;
	private Handler m_handler;
		
	private String m_minVersion;
	private String m_binVersion;
	private String m_gameResourceURL;
	public String m_apkURL;

        public String m_errorCode = "";
	private String m_srcUrl;
	private String m_installDir;
	private String m_contentRoot;	
	private String m_zippedDir;
	private String m_cookedDir;
	
	private String m_graphicsType;
	
	/**
	 * Created lazily by InstallGameResources or GetStringFromHTTP and then reused for every
	 * request of this instance.
	 */
	private PingPongHttpDownload ppHttpDownloader;
	private String m_filelistJsonTxt;
	private JSONObject m_filesJson;
	
	/**
	 * Returns false on a JSON error, any exception or a failed extraction, and true once every
	 * listed entry is present and good. A failed download is never a failure here: the same entry
	 * is retried.
	 */
	private boolean Download() {
		try {
			// Each row of "files" is [name, size, md5]. The loop runs to "count", not to the array
			// length, so a count larger than the array throws JSONException and returns false.
			JSONArray files = m_filesJson.getJSONArray( "files" );
			int count = m_filesJson.getInt( "count" );
			
			LOG( "file count : " + count );
			LOG( "files : " + files.toString() );
									
			for ( int i = 0 ; i < count ; i++) {
				JSONArray oneLine = files.getJSONArray( i );
				
				String filename = oneLine.getString( 0 );
				long fileSize = oneLine.getLong( 1 );
				String md5 = oneLine.getString( 2 );
				String srcFilename = m_srcUrl + "/"  + filename;  
				String destFilename;
				
				// Zip archives are stored under m_zippedDir and extracted later; any other file
				// goes straight into m_installDir.
				String extension = getFileExt( filename );
				boolean isZipFile = extension.toLowerCase().equals( "zip" );
				
				if ( isZipFile ) {
					destFilename = m_zippedDir + "/" + filename;
					SafeMkDir( m_zippedDir );
				} else {
					destFilename = m_installDir + "/" + filename;
					SafeMkDir( m_installDir );
				}
				
				// Starting at true and and-ing in the check leaves exactly the CheckLocalFile
				// result.
				boolean localFileIsGood = true;
                                boolean localFileExist = CheckLocalFile( destFilename , fileSize , md5 );
				localFileIsGood &= localFileExist;
				
				if ( localFileIsGood ) {
					if( isZipFile ) {
						// A matching archive is extracted again only when its extracted files no
						// longer match its entries; otherwise nothing is done for it.
						if( VerifyZipEntry( destFilename ) ) {
						} else {
							//unzip
							boolean unzipResult = UnzipSingleFile( destFilename );
							if ( !unzipResult ) {
								return false;
							}
						}
					}
                                        
                                        continue;
				}
								
                                // The no-Wi-Fi prompt appears at most once per instance:
                                // suppressNoWifiWarning is set after the first answer and is never
                                // cleared here.
                                if ( !m_IsWifiConnected && !suppressNoWifiWarning ) {
                                    // Reset before showing the dialog so the wait loop below
                                    // blocks until one of the three listeners sets
                                    // bDialogCompleted.
                                    bDialogCompleted = false;
                                    bDialogPositive = false;
                                    bDialogOpen = false;

                                    String UpdateMessageBox = m_activity.getString( R.string.NoWifiWarning );
                                    m_activity.ShowDefaultAlertDialogBoxOnMainThread(
                                                    UpdateMessageBox, 
                                                    m_activity.getString( R.string.Yes ),
                                                    new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    bDialogCompleted = true;
                                                                    bDialogPositive = true;
                                                            }
                                                    },
                                                    m_activity.getString( R.string.No ), 
                                                    new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                    bDialogCompleted = true;
                                                                    bDialogPositive = false;
                                                            }
                                                    }, 
                                                    new DialogInterface.OnCancelListener() {
                                                            public void onCancel(DialogInterface Interface) {
                                                                    bDialogCompleted = true;
                                                                    bDialogPositive = false;
                                                            }
                                                    }
                                    );
                                    // Busy-waits in 100 ms steps; the volatile flags make the
                                    // listener's writes visible to this thread.
                                    while( !bDialogCompleted ){
                                            try {
                                                    Thread.sleep( 100 );
                                            } catch (Exception e) {
                                            }
                                    }
                                    // Both "No" and cancelling the dialog leave bDialogPositive
                                    // false, and either one ends the process.
                                    if ( !bDialogPositive ) {
                                            m_activity.SafeKillProcess();
                                    }
                                    bDialogOpen = false;
                                    
                                    suppressNoWifiWarning = true;
                                }

				//give query to downloader thread
				ppHttpDownloader.GetFileFromHTTP( srcFilename, fileSize , destFilename, md5 );
				// Set as soon as any file has to be fetched; InstallGameResources then leaves the
				// progress view on screen.
				m_needShaderCompile = true;
				LOG( "from : " + srcFilename );
				LOG( "to : " + destFilename );

                SetProgressText( 
                	m_activity.getString( R.string.UpdateDownload ) + "  (" + ( i + 1 ) + "/" + count + ")" , 
            		m_activity.getString( R.string.DownloadMsg ) ); 
                
				//wait until download finished
				while( ppHttpDownloader.IsFileDownloadActive() ) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					if( m_refreshProgressSignal ) {
                            LOG( "m_refreshProgressSignal raised" );					
						RemakeProgress();
						m_refreshProgressSignal = false;
					}
					
					UpdateUnzipProgress( ppHttpDownloader.GetFileDownloadProgress() , true );
				}
				
				boolean isSuccess =  ppHttpDownloader.IsFileDownloadSuccess();
				LOG( "download ok ? " + isSuccess );
				
				// A fresh archive is extracted right away; if extraction fails the whole install
				// stops and false is returned.
				if( isSuccess ) {
					if( isZipFile ) {
						//unzip
						boolean unzipResult = UnzipSingleFile( destFilename );
						if ( !unzipResult ) {
							return false;
						}
					}
					continue;
				}
				
				//retry
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				LOG("downloaded failed. delete it and retry");
				
				//delete bad file
				try { 
					File badFile = new File( destFilename );
					badFile.delete();
				} catch( Exception e ) {
					LOG( "exception caught @ badFile.delete() : " + e.toString() );
				}
				i--;
			}
		} catch (JSONException e) {
			LOG( "JSONException caught  : " + e.toString() );
			return false;
		} catch (Exception e) {
			LOG( "error at Download() : " + e.toString() );
			return false;
		}
		
		return true;
	}
	
	/**
	 * Extracts every entry relative to m_contentRoot, so entry names must include their own
	 * subfolders, such as PYGame/<type>/.... Returns false on any I/O error or on a failed close.
	 */
	private boolean UnzipSingleFile( String zipName ) {
		final int BUFFER = 1024 * 1024;
		byte[] InstallBuffer = new byte[BUFFER]; 
		
		LOG("unzipping : " + zipName );
		
		boolean rv = true;
		
		File zipFile = new File( zipName );		
		
		String targetDir = m_contentRoot;
		// Ensures the usual install folder exists. A file entry whose parent folder is missing and
		// not listed earlier as a directory entry makes FileOutputStream throw, and the result is
		// false.
		SafeMkDir( targetDir + "/PYGame/" + m_graphicsType );
				
		InputStream   DeployIn = null;
		ZipInputStream zin = null;
		
		try {
			DeployIn = new FileInputStream( zipFile );
			zin = new ZipInputStream( DeployIn );
			
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				File file = new File( targetDir + "/" + ze.getName() );
				// Resolves the target path and stops with an IOException, so the result is false,
				// when it does not lie under the content root. An entry named "../x", for example,
				// resolves beside the root, not inside it.
				if ( !file.getCanonicalPath().startsWith( new File( targetDir ).getCanonicalPath() + File.separator ) ) {
					throw new IOException( "entry outside the content root : " + ze.getName() );
				}
				LOG("extracting : " + ze.getName() );
				if (ze.isDirectory()) {
					if (!file.isDirectory()) {
						file.mkdir();
					}
				} else {
					// The 1 MB buffer is reused across all entries; try-with-resources closes each
					// output file even when a read fails.
					try ( OutputStream   out = new FileOutputStream( file.getPath() ) ) {
						int reads = 0;

						while( true ) {
							reads = zin.read( InstallBuffer );
							if ( reads == -1 ) {
								break;
							}
							out.write(InstallBuffer, 0, reads);
							
							// A progress rebuild requested during a long extraction is handled
							// here between buffer writes, since Download's polling loop is not
							// running.
							if( m_refreshProgressSignal ) {
								RemakeProgress();
								m_refreshProgressSignal = false;
							}
						}

						zin.closeEntry();
						out.flush();
					}
				}
			}     
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			rv = false;
		} catch (IOException e) {
			e.printStackTrace();
			rv = false;
		}
		// Both streams are closed whatever happened above; a close failure also turns the result
		// false.
		if ( DeployIn != null ) {
			try {
				DeployIn.close();
			} catch (IOException e) {
				LOG("cannot close DeployIn");
				e.printStackTrace();
				rv = false;			
			}
		}
		if ( zin != null ) {
			try {
				zin.close();
			} catch (IOException e) {
				LOG("cannot close zin");
				e.printStackTrace();
				rv = false;			
			}
		}
		
		return rv;
	}
	
	/**
	 * Returns true only when every file entry in the archive has a readable extracted file of the
	 * same length; directory entries are skipped. ZipInputStream reports size -1 when a local
	 * header carries no size, and such an entry fails the check, which leads to extraction again.
	 */
	private boolean VerifyZipEntry( String zipName ) {
		boolean rv = true;
		
		File zipFile = new File( zipName );		
		
		String targetDir = m_contentRoot;
		SafeMkDir( targetDir + "/PYGame/" + m_graphicsType );
				
		InputStream   DeployIn = null;
		ZipInputStream zin = null;
		
		try {
			DeployIn = new FileInputStream( zipFile );
			zin = new ZipInputStream( DeployIn );
			
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				File file = new File( targetDir + "/" + ze.getName() );
				if (ze.isDirectory()) {
				} else {
					boolean canread = file.canRead();
					if ( !canread ) {
						LOG( "VerifyZipEntry : " + ze.getName() + " is not readable" );
						rv = false;
						break;
					}
					if ( ze.getSize() != file.length() ) {
						LOG( "VerifyZipEntry : " + ze.getName() + " , size mismatch " + ze.getSize() + " " + file.length() );
						rv = false;
						break;
					}
				}
			}     
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			rv = false;
		} catch (IOException e) {
			e.printStackTrace();
			rv = false;
		}
		if ( DeployIn != null ) {
			try {
				DeployIn.close();
			} catch (IOException e) {
				LOG("cannot close DeployIn");
				e.printStackTrace();
				rv = false;			
			}
		}
		if ( zin != null ) {
			try {
				zin.close();
			} catch (IOException e) {
				LOG("cannot close zin");
				e.printStackTrace();
				rv = false;			
			}
		}
		
		return rv;			
	}
	
	/**
	 * Full-screen view that draws a background image, a three-part progress bar and two centred
	 * text lines, laid out on an 800x480 reference grid scaled to the measured size. Nothing is
	 * drawn unless bSplash is true.
	 */
	class FullScreenProgressBar extends View  {
		private Bitmap image = null;
		final int N_images = 9;
		private Bitmap[] images = null;
		private int imageCursor = 0;
		private Bitmap progressBarLeft = null;
		private Bitmap progressBarCenter = null;
		private Bitmap progressBarRight = null;
		
		private final Rect dst = new Rect();
		
		private final Paint mPaint = new Paint();
		
		private long startTick = 0;
		
		public String displayTextFirstLine = "";
		public String displayTextSecondLine = "";
		public int TotalWidth,TotalHeight;
		public float Progress;
		public boolean bSplash;
		
		private Activity CallingActivity;
		
		/**
		 * Maps index 0 to 8 onto the nine download images; any other index returns null.
		 */
		private Bitmap LoadImage(int index) {
			Bitmap rv = null;

            if (index == 0) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download);
            } else if (index == 1) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download1);
            } else if (index == 2) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download2);
            } else if (index == 3) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download3);
            } else if (index == 4) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download4);
            } else if (index == 5) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download5);
            } else if (index == 6) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download6);
            } else if (index == 7) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download7);
            } else if (index == 8) {
                rv = BitmapFactory.decodeResource(CallingActivity.getResources(), R.drawable.download8);
            }

			return rv;
		}
		
		/**
		 * Only two images are held at once: images[0] is drawn and images[1] is the next one. A
		 * failure while loading resources is swallowed and leaves the remaining fields null.
		 */
		public FullScreenProgressBar(Activity activity) {
			super(activity);
			try { 
				TotalWidth = 0;
				TotalHeight = 0;
				Progress = 0.0f;
				bSplash = false;
				
				CallingActivity = activity;
				
				image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.download);
                images = new Bitmap[2];
                images[0] = LoadImage(0);
                images[1] = LoadImage(1);

                progressBarLeft = BitmapFactory.decodeResource(activity.getResources(), R.drawable.progress_bar_left);
                progressBarCenter = BitmapFactory.decodeResource(activity.getResources(), R.drawable.progress_bar_center);
                progressBarRight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.progress_bar_right);
                
                startTick = System.currentTimeMillis();
                imageCursor = 0;
                
			} catch(Exception e) {
				LOG( "exception @FullScreenProgressBar constructor : " + e.toString() );
			}
		}
		
		/**
		 * invalidate requests the redraw, so the bar and any text set earlier appear on the next
		 * onDraw.
		 */
		public void SetProgress( float InProgress , boolean Splash ) {
			Progress = InProgress;
			bSplash = Splash;
			invalidate();
		}
		
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
			// Cached for onDraw, whose scale factors all derive from these two sizes.
			TotalWidth = MeasureSpec.getSize( widthMeasureSpec );
			TotalHeight = MeasureSpec.getSize( heightMeasureSpec );	
	    }	    
		
	    @Override
		protected void onDraw(Canvas canvas) {
	    	if( bSplash ) {
		    	// The image changes only on a redraw more than 10 s after the last change. The
		    	// cursor runs 1 to 8 and then wraps back to 1, so image 0 is shown only at start.
		    	if( System.currentTimeMillis() - startTick > 10000 ) {
					startTick = System.currentTimeMillis();
		    		
		    		imageCursor++;
		    		if( imageCursor >= N_images ) {
		    			imageCursor = 1;
		    		}

		    		images[0] = images[1];
		    		images[1] = LoadImage( imageCursor );
		    	}
		    	
		    	// Font size is scaled against a 1280 px width, e.g. width 1280 gives 26 px text,
		    	// while layout scales against 800x480.
		    	float FontScaleX = TotalWidth/(float)1280;
		    	float ScaleX = TotalWidth/(float)800;
		    	float ScaleY = TotalHeight/(float)480;

				dst.set(0, 0, TotalWidth, TotalHeight);
				
				canvas.drawBitmap( images[0] , null , dst , null );
		    	
		    	// Clamped so the bar never grows past full width.
		    	if( Progress > 1.0f ) {
		    		Progress = 1.0f;
		    	}
		    		    	
		    	mPaint.setStyle(Paint.Style.FILL);
				mPaint.setTextSize(26*FontScaleX);
				mPaint.setARGB(255, 255, 255, 255);
				
				Rect srcRect=new Rect();
				RectF destRect = new RectF();
				
				//draw progress bar
				srcRect.left=0;
				srcRect.top=0;
				srcRect.right=10;
				srcRect.bottom=10;
				
				destRect.top = 401*ScaleY;
				destRect.bottom = 411*ScaleY;
				
				destRect.left = 119*ScaleX;
				destRect.right = 129*ScaleX;
				canvas.drawBitmap( progressBarLeft , null , destRect , mPaint );

				// At 800x480 and Progress 0.5 the left cap spans 119 to 129, the centre starts 1
				// px back at 128 and spans 542*0.5+1 = 272 px to 400, and the right cap covers 400
				// to 410. At Progress 1 the right cap ends at 681.
				destRect.left = destRect.right - 1*ScaleX;
				destRect.right = destRect.left + 542*Progress*ScaleX + 1*ScaleX;
				canvas.drawBitmap( progressBarCenter , null , destRect , mPaint );
				
				destRect.left = destRect.right;
				destRect.right += 10*ScaleX;
				canvas.drawBitmap( progressBarRight , null , destRect , mPaint );
				
				//print display text
				mPaint.setARGB(255, 255, 201, 22);
				mPaint.setTextAlign(Paint.Align.CENTER);
				// Text sits at y 450 and 472 on the 480-high grid, below the bar at 401 to 411.
				canvas.drawText( displayTextFirstLine  , TotalWidth / 2 , (int)( 450*ScaleY ) , mPaint);
				canvas.drawText( displayTextSecondLine , TotalWidth / 2 , (int)( 472*ScaleY ) , mPaint);
				
				//draw base class object
		        super.onDraw(canvas);
	    	}
		}
	}
	
	private FullScreenProgressBar m_progressBar;
	
	/**
	 * The view is built on the calling thread, but attaching it is posted to m_handler.
	 */
	public void ShowUnzipProgress() {
		m_progressBar = new FullScreenProgressBar( m_activity );
		
		m_handler.post( new Runnable() {
			public void run() {
				m_activity.addContentView( m_progressBar , new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT ) );
			}
		});
	}
	
	/**
	 * The null check covers a view already removed by HideUnzipProgress before this post runs.
	 */
	public void UpdateUnzipProgress( final float Percent , final boolean Splash) {
		m_handler.post( new Runnable() {
			public void run() {
				if ( m_progressBar != null ) {
					m_progressBar.SetProgress( Percent , Splash );
				}
			}
		});
	}
	
	/**
	 * Removal runs on m_handler and clears m_progressBar, so later progress and text updates are
	 * ignored.
	 */
	public void HideUnzipProgress() {
		if ( m_handler != null ) {		
			m_handler.post( new Runnable() {
				public void run() {
					if ( m_progressBar != null ) {
						try {
							ViewGroup parentView = (ViewGroup) m_progressBar.getParent();
							if( parentView != null ) {
								parentView.removeView( m_progressBar );
							}
						} catch( NullPointerException e ) {
							//do nothing
						}
						m_progressBar = null;
					}
				}
			});
		}
	}

	public boolean m_needShaderCompile = false;
	public boolean m_refreshProgressSignal = false;
	
	/**
	 * Blocks the caller for about two seconds around the posted work. The posted runnable detaches
	 * the current view and adds a fresh one that keeps both text lines but restarts its progress
	 * and image cycle.
	 */
	public void RemakeProgress() {
		try {
			try {
				Thread.sleep( 1000 );
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
			
			m_handler.post( new Runnable() {
				public void run() {
					String firstLine = "";
					String secondLine = "";
					if ( m_progressBar != null ) {
						try {
							ViewGroup parentView = (ViewGroup) m_progressBar.getParent();
							if( parentView != null ) {
								parentView.removeView( m_progressBar );
							}
						} catch( NullPointerException e ) {
							//do nothing
						}
						firstLine = m_progressBar.displayTextFirstLine;
						secondLine = m_progressBar.displayTextSecondLine;
						m_progressBar = null;
					}	

					m_progressBar = new FullScreenProgressBar( m_activity );
					m_progressBar.displayTextFirstLine = firstLine;
					m_progressBar.displayTextSecondLine = secondLine;
					m_activity.addContentView( m_progressBar , new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT ) );
				}
			});
			
			try {
				Thread.sleep( 1000 );
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the text fields without invalidate; the text appears on the view's next redraw, which
	 * the download polling triggers.
	 */
	public void SetProgressText( String firstLine , String secondLine ) {
		if ( m_progressBar != null ) {
			m_progressBar.displayTextFirstLine = firstLine;
			m_progressBar.displayTextSecondLine = secondLine;
		}
	}

	
	/**
	 * State shared with the dialog listeners and Download. bDialogCompleted and bDialogPositive
	 * are volatile because listener threads write them while Download polls them.
	 */
	public boolean m_pauseDownload = false;
	public boolean m_IsWifiConnected = false;
	volatile boolean bDialogCompleted = true;
	volatile boolean bDialogPositive = true;
        boolean bDialogOpen = true;
	boolean suppressNoWifiWarning = false;
	
	/**
	 * Returns false when the version data cannot be fetched or parsed, when an update is required,
	 * or when the file list or any download or extraction fails. The catch-all turns any other
	 * exception into false as well.
	 */
	public boolean InstallGameResources(
			UE3JavaApp activity , 
			String packageName,
			String graphicsType,
			String VersionTxtAddress,
			Handler handler,
			String appVersionName,
			int appVersionCode,
			boolean IgnorePointVersion,
			boolean IsWifiConnected 
	) {
		boolean rv = true;
	    m_IsWifiConnected = IsWifiConnected;
		try {
			LOG("InstallGameResources starts");
			
			if( ppHttpDownloader == null ) {
				ppHttpDownloader = new PingPongHttpDownload();
			}
			
			m_activity = activity;
			m_handler = handler;
			
			// Gives each version request a query string such as "?123456", so a response cached
			// for an earlier URL does not match.
			int randomValue = ( int )( Math.random() * 1000000 );
			
			String VersionTxt = 
			ppHttpDownloader.GetStringFromHTTP( VersionTxtAddress + "?" + randomValue );
			if ( VersionTxt == "" ) {
				LOG("cannot retrieve version txt");
				return false;
			}
			
			JSONObject json = null;
			
			m_minVersion = "";
			m_binVersion = "";
			m_gameResourceURL = "";
			try {
				json = new JSONObject( VersionTxt );
				m_minVersion = json.getString( "MinVersion" );
				m_binVersion = json.getString( "BinVersion" );
				m_gameResourceURL = json.getString( "GameResourceURL" );
				m_gameResourceURL = m_gameResourceURL.trim();
				// Drops one trailing slash so the later "/" joins do not double it; the value is
				// trimmed before this check.
				if ( m_gameResourceURL.substring( m_gameResourceURL.length() - 1, m_gameResourceURL.length() ).equals( "/" ) ) {
					m_gameResourceURL = m_gameResourceURL.substring( 0 , m_gameResourceURL.length() - 1 );
				}

                m_apkURL = json.getString( "ApkURL" );
			} catch( JSONException e ) {
				e.printStackTrace();
				LOG("cannot resolve version json");
				return false;
			}
			
			// Versions are compared as dotted integers, major then minor then point. Both strings
			// must have at least three parts, or the indexing below throws and the outer catch
			// returns false.
			String separatedAppVersionName[] = appVersionName.split( "\\." );
			String separatedMinVersionName[] = m_minVersion.split( "\\." );

			LOG( "app version name: " + appVersionName ); 
			LOG( "app version code: " + appVersionCode );
			LOG( "server version code: " + m_binVersion );
			
			LOG( "app version len : " + separatedAppVersionName.length );
			LOG( "app version MAJOR : " + separatedAppVersionName[ 0 ] );
			LOG( "app version MINOR : " + separatedAppVersionName[ 1 ] );
			LOG( "app version POINT : " + separatedAppVersionName[ 2 ] );
			
			LOG( "server version len : " + separatedMinVersionName.length );
			LOG( "server version MAJOR : " + separatedMinVersionName[ 0 ] );
			LOG( "server version MINOR : " + separatedMinVersionName[ 1 ] );
			LOG( "server version POINT : " + separatedMinVersionName[ 2 ] );
			
			if(
					Integer.parseInt( separatedAppVersionName[ 0 ] ) 
							< 
					Integer.parseInt( separatedMinVersionName[ 0 ] )
			) {
				m_errorCode = "updateRequired";
				LOG( "(MAJOR) updateRequired" );
				return false;
			}
			
			// Example: app 1.2.3 against MinVersion 1.3.0 has equal majors and minor 2 < 3, so an
			// update is required.
			if(
					Integer.parseInt( separatedAppVersionName[ 0 ] ) 
							== 
					Integer.parseInt( separatedMinVersionName[ 0 ] ) &&
					Integer.parseInt( separatedAppVersionName[ 1 ] ) 
							< 
					Integer.parseInt( separatedMinVersionName[ 1 ] )
			) {
				m_errorCode = "updateRequired";
				LOG( "(MINOR) updateRequired" );
				return false;
			}
			
			// The point part counts only when IgnorePointVersion is false, e.g. app 1.3.0 against
			// MinVersion 1.3.1 is rejected only then.
			if(
					!IgnorePointVersion &&
					Integer.parseInt( separatedAppVersionName[ 0 ] ) 
							== 
					Integer.parseInt( separatedMinVersionName[ 0 ] ) &&
					Integer.parseInt( separatedAppVersionName[ 1 ] ) 
							== 
					Integer.parseInt( separatedMinVersionName[ 1 ] ) &&
					Integer.parseInt( separatedAppVersionName[ 2 ] ) 
							< 
					Integer.parseInt( separatedMinVersionName[ 2 ] )
			) {
				m_errorCode = "updateRequired";
				LOG( "(POINT) updateRequired" );				
				return false;
			}
			
			m_graphicsType = graphicsType;						
			
			m_contentRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/Data/" + packageName;
			m_cookedDir = graphicsType;
			// Files are fetched from <GameResourceURL>/<appVersionCode>/PYGame/<graphicsType>,
			// e.g. code 42 and type "ES2" give ".../42/PYGame/ES2".
			m_srcUrl = 
                    m_gameResourceURL + 
                    "/" +  
                    appVersionCode + 
                    "/PYGame/" +
                    m_cookedDir;
			// Archives go to <root>/zipped and loose files to <root>/PYGame/<graphicsType>, both
			// under the package folder in external storage.
			m_zippedDir = m_contentRoot + "/zipped";
			m_installDir = m_contentRoot + "/PYGame/" + m_graphicsType ;
			
			PingPongResourceDownloader.SafeMkDir( m_zippedDir );
			
			ShowUnzipProgress();
			
			m_filelistJsonTxt = ppHttpDownloader.GetStringFromHTTP( m_srcUrl + "/filelist.txt" );		
			if ( m_filelistJsonTxt == "" ) {
				LOG( "cannot retrieve file list txt : " + m_filelistJsonTxt );
				LOG( "from : " + m_srcUrl + "/filelist.txt" );	
				rv = false;
			} else {
				m_filesJson = null;
				boolean filesJsonParsed = true;
				try {
					m_filesJson = new JSONObject( m_filelistJsonTxt );
				} catch (JSONException e) {
					e.printStackTrace();
					rv = false;
					filesJsonParsed = false;
				}
				
				// Download runs only after the list parses; on a parse error rv is already false.
				if( filesJsonParsed && !Download() ) {
					rv = false;
				}
			}
			
			// When any file was downloaded the view is left on screen; otherwise it is removed
			// here.
			if( !m_needShaderCompile ) {
				HideUnzipProgress();
			}
		} catch( Exception e ) {
			LOG( "exception @InstallGameResources : " + e.toString() );
			rv = false;
		}
				
		return rv;
	}

	/**
	 * Only the MD5 is checked; fileSizeFromServer does not affect the result. The hex comparison
	 * ignores case.
	 */
	private boolean CheckLocalFile(
		String filePath,
		long fileSizeFromServer,
		String md5FromServer
	) {
		File localFile = new File( filePath );
		
		LOG( "checking local file : " + filePath );

		boolean isGood = false;
		
		// A missing file is just "not good", and the caller then downloads it.
		if ( !localFile.exists() ) {
			LOG( "no local found for " + filePath );
			return isGood;
		}
				
		try {
			String md5FromLocalFile = PingPongHttpDownload.GetMD5( filePath );
			
			if ( !md5FromLocalFile.equalsIgnoreCase( md5FromServer ) ) {
				LOG( "local file md5 is not match" );
				LOG( "[" + md5FromLocalFile + "]" );
				LOG( "[" + md5FromServer + "]" );
				return isGood;
			}
		} catch (Exception e) {
			// A file whose MD5 cannot be computed is deleted so the next attempt starts clean.
			e.printStackTrace();
			localFile.delete();
			LOG( "local info file is invalid. delete it." );
			return isGood;
		}		
		LOG( "@local file is good." );
		isGood = true;
		
		return isGood;
	}
	
	/**
	 * Lets callers fetch text without running an install; it lazily creates the same shared
	 * downloader.
	 */
	public String GetStringFromHTTP( String url ) {
		LOG("Getting text from http server");
		
		if( ppHttpDownloader == null ) {
			ppHttpDownloader = new PingPongHttpDownload();
		}
		
		return ppHttpDownloader.GetStringFromHTTP( url );
	}
}
