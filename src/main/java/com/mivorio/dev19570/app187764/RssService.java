/*
 * Runs one feed refresh for each queued intent on the service's worker thread. It broadcasts a
 * start, stores the refresh date for the channel, and downloads the URL with Apache HttpClient,
 * gunzipping if needed. It then parses the body into a FeedStore between beginUpdate and
 * endUpdate, can delete entries older than the stored date, and broadcasts completion once the
 * static request counter is back to zero. Failures become toasts, posted through a Handler made in
 * onCreate, and onDestroy stops a parse in progress by clearing the static parser's running flag.
 */
package com.mivorio.dev19570.app187764;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.feed.parser.FeedParseException;
import com.feed.parser.FeedParser;
import com.feed.parser.handler.ElementHandler;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {
	/**
	 * Set from each intent's extras; reused for the broadcasts and the stale-entry delete of the
	 * same run.
	 */
	private long channelId = -1;
	private String url = "";
	/**
	 * Points at the Handler created in onCreate; mainHandler keeps a strong reference, so this
	 * does not clear while the service lives.
	 */
	private WeakReference<Handler> handler = null;
	private Handler mainHandler;
	private FeedStore feedStore = null;
	private FeedParserRegistry feedParsers = new FeedParserRegistry();
	/**
	 * Incremented after the start broadcast and decremented after endUpdate; the finished
	 * broadcast is sent only when it drops back to 0.
	 */
	private static int activeRequests = 0;
	/**
	 * Static so onDestroy can reach the parser of the run in progress and stop it.
	 */
	private static FeedParser<FeedStore> activeParser;

	/**
	 * Wraps the download so skip keeps going until n bytes are skipped or the stream ends, instead
	 * of stopping at the first short skip.
	 */
	static final class SkipInputStream extends FilterInputStream {
		public SkipInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = 0L;
			while (skipped < n) {
				long step = in.skip(n - skipped);
				// A zero skip is ambiguous, so one read decides: -1 ends with the count so far,
				// otherwise that byte counts as skipped. Example: n=10 at end of stream returns 0.
				if (step == 0L) {
					// Is it EOF or did we run out of input prematurely?
					if (read() < 0) {
						break;
					}
					step = 1L;
				}
				skipped += step;
			}
			return skipped;
		}

	}
	
	/**
	 * Toasts are shown through this runnable posted to the main-thread Handler, because
	 * onHandleIntent runs on a worker thread.
	 */
	final class ToastRunnable implements Runnable {
		String message;

		public ToastRunnable(String message) {
			this.message = message;
		}

		@Override
		public final void run() {
			Toast.makeText(RssService.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The message is dropped without error if the Handler reference is missing or cleared.
	 */
	private void showToast(String message) {
		if (handler != null) {
			final Handler mainHandler = handler.get();
			if (mainHandler != null) {
				mainHandler.post(new ToastRunnable(message));
			}
		}
	}

	public RssService() {
		super("RssService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so this Handler posts to the main looper.
		handler = new WeakReference<Handler>(mainHandler = new Handler());
	}

	@Override
	public void onDestroy() {
		// Read into a local once so the null check and the flag write use the same parser even if
		// the worker thread clears the field meanwhile.
		FeedParser<FeedStore> parser = activeParser;
		if (parser != null) {
			parser.running = false;
			activeParser = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without extras does nothing: no broadcasts, no counter change, no download.
		Bundle bundle = intent.getExtras();
		url = "";
		if (bundle != null) {
			// A missing CHANNEL_ID yields 0.
			channelId = bundle.getLong("CHANNEL_ID");
			url = bundle.getString("URL");
			boolean mediaSupport = bundle.getBoolean("MEDIA_SUPPORT");
			boolean flickrActivity = bundle.getBoolean("FLICKR_ACTIVITY", false);

			Intent startIntent = new Intent();
			startIntent.setAction("com.mivorio.dev19570.app187764.intent.action.FEED_STARTING");
			startIntent.addCategory(Intent.CATEGORY_DEFAULT);
			startIntent.putExtra("URL", url);
			startIntent.putExtra("STARTING", true);
			sendBroadcast(startIntent);

			activeRequests++;

			// Store last update date
			String nowDate = AppUtils.currentDateString();
			
			// Store the last time the feed was updated. Used to get rid of items that no longer exist
			String channelIdString = String.valueOf(channelId);
			// There is one key per channel id, holding its last refresh date.
			SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev19570.app187764.RssRefreshDates", MODE_PRIVATE);
			if (sharedPreferences != null) {
				SharedPreferences.Editor spEditor = sharedPreferences.edit();
				if (spEditor != null) {
					// The same nowDate string is the cutoff for the stale-entry delete at the end
					// of this run.
					spEditor.putString(channelIdString, nowDate);
					spEditor.commit();
				}
			}		

			boolean feedRead = false;
			if (!flickrActivity) {

				feedStore = new FeedStore(getContentResolver(), channelId, mediaSupport, (url != null && !url.equals("") && url.contains("www.pinterest.com")));
				feedStore.beginUpdate();

				// The user agent is set both as a system property and as a client parameter below.
				System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev19570.app187764)");
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();

				try {
					HttpGet get = new HttpGet(url);
					// 10-second socket timeout; this path follows redirects, the Flickr path does
					// not.
					httpParameters.setParameter("http.socket.timeout", 10000);
					httpParameters.setParameter("http.useragent", "Mozilla/5.0 (com.mivorio.dev19570.app187764)");
					HttpClientParams.setRedirecting(httpParameters, true);

					HttpResponse response = httpClient.execute(get);
					// A response without a body becomes an IOException carrying the status line,
					// which the outer catch shows as a toast.
					if (response.getEntity() == null) {
						throw new IOException(response.getStatusLine().toString());
					}
					InputStream _is = response.getEntity().getContent();
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					InputStream is;
					// Only gzip is decoded; any other Content-Encoding is passed to the parser as
					// is.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						is = new GZIPInputStream(_is);
					} else {
						is = _is;
					}
					
					PushbackInputStream push = null;
					try {
						// The pushback buffer is 1024 bytes, the same size as the sniff buffer, so
						// everything read below can be pushed back.
						push = new PushbackInputStream(new SkipInputStream(is), 1024);

						// Check the header. Set the feedType appropriate to what
						// format it is in.
						byte[] bytes = new byte[1024];
						// A single read may return fewer than 1024 bytes, so the markers are only
						// searched in what this first read delivered.
						int n = push.read(bytes);

						String s = new String(bytes);
						boolean needsRdf = s.contains("<rdf:RDF");
						boolean needsAtom = s.contains("<feed");
						boolean needsRss = s.contains("<rss");

						// revert the reader to the beginning
						if (n > 0) {
							push.unread(bytes, 0, n);
						}

						// With no marker found, both RSS and Atom handlers are registered; RDF
						// handlers are added only when their marker appears. Example: a body
						// starting with "<?xml ...><feed" gets Atom handlers only.
						if (!needsAtom && !needsRdf && !needsRss) {
							needsAtom = needsRss = true;
						}

						// Parse feed
						synchronized (FeedParser.LOCK) {
							// Parsing is serialized on FeedParser.LOCK, and activeParser is set
							// inside it so onDestroy sees the parser actually running.
							FeedParserRegistry fpr = feedParsers;
							ArrayList<ElementHandler> list = new ArrayList<ElementHandler>();
							if (needsRdf) {
								fpr.addHandlers(list, new FeedParserRegistry.RdfPrimaryFormat(),mediaSupport, true);
								fpr.addHandlers(list, new FeedParserRegistry.RdfSecondaryFormat(),mediaSupport, true);
							}
							if (needsRss) {
								fpr.addHandlers(list, new FeedParserRegistry.RssFormat(mediaSupport),mediaSupport, true);
							}
							if (needsAtom) {
								fpr.addHandlers(list, new FeedParserRegistry.AtomFormat(),mediaSupport, true);
							}
							ElementHandler[] parsers = list.toArray(new ElementHandler[list.size()]);
							activeParser = new FeedParser<FeedStore>(parsers);
							activeParser.parse(push, feedStore);
							// Set only if parse returns without an exception; it gates the
							// stale-entry delete.
							feedRead = true;
						}

					} catch (FeedParseException e) {
						// Parse errors show the parse-error message here, and read failures go on to
						// the outer handler's. Other exceptions in this block are swallowed.
						showToast(getString(R.string.error_parsing_xml));
						e.getMessage();
					} catch (IOException e) {
						// Rethrown so the outer catches below show the message.
						throw e;
					} catch (Exception e) {
						// Other failures are ignored
					} finally {
						if (push != null) {
							push.close();
						}
						is.close();
					}
				} catch (UnknownHostException uh) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException e) {
					showToast(e.getMessage());
				} catch (IllegalArgumentException e) {
					showToast(e.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}
			} else {

				// Flickr path: media support forced on, Pinterest flag off, no format sniffing,
				// only RSS handlers (with false as the last argument), no redirects, and a
				// different user agent.
				feedStore = new FeedStore(getContentResolver(), channelId, true, false);
				feedStore.beginUpdate();

				System.setProperty("httpclient.useragent", "com.mivorio.dev19570.app187764");
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();

				try {
					HttpGet get = new HttpGet(url);
					httpParameters.setParameter("http.socket.timeout", 10000);
					HttpClientParams.setRedirecting(httpParameters, false);

					HttpResponse response = httpClient.execute(get);
					if (response.getEntity() == null) {
						throw new IOException(response.getStatusLine().toString());
					}
					InputStream _is = response.getEntity().getContent();
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					InputStream is;
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						is = new GZIPInputStream(_is);
					} else {
						is = _is;
					}
					
					PushbackInputStream push = null;
					
					try {
						// Unlike the path above, the stream is not wrapped in SkipInputStream.
						push = new PushbackInputStream(is, 1024);

						// Parse feed
						synchronized (FeedParser.LOCK) {
							FeedParserRegistry fpr = feedParsers;
							ArrayList<ElementHandler> list = new ArrayList<ElementHandler>();
							fpr.addHandlers(list, new FeedParserRegistry.RssFormat(true), true, false);
							ElementHandler[] parsers = list.toArray(new ElementHandler[list.size()]);
							activeParser = new FeedParser<FeedStore>(parsers);
							activeParser.parse(push, feedStore);
							feedRead = true;
						}
						
					} catch (FeedParseException e) {
						showToast(getString(R.string.error_parsing_xml));
					} catch (IOException e) {
						throw e;
					} catch (Exception e) {
						// Other failures are ignored
					} finally {
						if (push != null) {
							push.close();
						}
						is.close();
					}
				} catch (UnknownHostException uh) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException e) {
					showToast(e.getMessage());
				} catch (IllegalArgumentException e) {
					showToast(e.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}				

			}
			// Reached after every failure caught above, so those paths still pair beginUpdate with
			// endUpdate.
			feedStore.endUpdate();

			activeRequests--;

			// Do some housekeeping. Get rid of items that were not updated by a refresh that read the
			// whole feed
			if (feedRead && bundle.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false)) {
				getContentResolver()
					.delete(
						RssContract.EntryColumns.CONTENT_URI,
						"channel_id= ? AND last_update < ?",
						new String[] {String.valueOf(channelId), nowDate}
					);
			}

			// With overlapping requests, only the one that brings the counter to zero broadcasts,
			// carrying its own URL.
			if (activeRequests == 0) {

				Intent processedIntent = new Intent();
				processedIntent.setAction("com.mivorio.dev19570.app187764.intent.action.FEED_PROCESSED");
				processedIntent.addCategory(Intent.CATEGORY_DEFAULT);
				processedIntent.putExtra("URL", url);
				processedIntent.putExtra("STARTING", false);
				sendBroadcast(processedIntent);
			}

			if (activeParser != null) {
				activeParser = null;
			}

		}
	}

}
