/*
 * RecyclerView adapter over an ArrayList of tweets supplied by the caller. The adapter changes
 * that list in place, adding at the front or the end, and reports each single insert so the view
 * animates it. Each row builds a context menu with share and follow_user items whose group id is
 * the row's adapter position; the screen reads that group to find the tweet. followUser runs the
 * follow request on an AsyncTask and reports only failures.
 */
package com.mivorio.dev19570.app187764;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * The tweet list of the Twitter screens: one row per tweet (user, text, date). A row's context
 * menu offers share and follow_user with the row's position as the group id; the screen handles
 * them in onContextItemSelected.
 */
public class TweetAdapter extends RecyclerView.Adapter<TweetAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        final TextView user;
        final TextView text;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            user = (TextView) itemView.findViewById(R.id.tweet_user);
            text = (TextView) itemView.findViewById(R.id.tweet_text);
            date = (TextView) itemView.findViewById(R.id.tweet_date);
            // The holder builds the row's menu at the moment it opens, so the position used is
            // current then.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The position travels in the group id; it is NO_POSITION (-1) if the row left the
            // adapter before the menu opened.
            menu.add(getAdapterPosition(), R.id.share, 0, R.string.twitter_share);
            menu.add(getAdapterPosition(), R.id.follow_user, 1, R.string.twitter_follow_user);
        }
    }

    private final Context context;
    private final ArrayList<Tweet> tweets;

    public TweetAdapter(Context context, ArrayList<Tweet> tweets) {
        this.context = context;
        // The list is kept by reference, so any change the caller makes to it must also be
        // reported to the adapter.
        this.tweets = tweets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.twitter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tweet tweet = tweets.get(position);
        // The @ is added at display time.
        holder.user.setText("@" + tweet.user);
        holder.text.setText(tweet.text);
        // createdAt must not be null; the date and time are formatted for the device's locale.
        holder.date.setText(DateUtils.formatDateTime(context, tweet.createdAt.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public Tweet getTweet(int position) {
        return tweets.get(position);
    }

    public void addTweetToTop(Tweet tweet) {
        tweets.add(0, tweet);
        // A single-item notice animates the insert without rebinding the other rows; the index is
        // 0 because the tweet went to the front.
        notifyItemInserted(0);
    }

    public void appendTweet(Tweet tweet) {
        tweets.add(tweet);
        // size() - 1 is the index of the tweet just appended.
        notifyItemInserted(tweets.size() - 1);
    }

    /**
     * Follows the author of the tweet at position, off the main thread, as the user whose
     * credentials twitter4j's own settings hold (following needs a user, not app-only access).
     * A failure is shown as a toast. The third argument (always 1) is not used.
     */
    public void followUser(final Activity activity, int position, int account) {
        // The screen name is read on the calling thread before the task starts, so the position is
        // resolved against the list as it is now.
        final String screenName = getTweet(position).user;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // A new TwitterFactory reads its credentials from twitter4j's own
                    // configuration, not from the keys that FetchTask receives.
                    new TwitterFactory().getInstance().createFriendship(screenName);
                    return null;
                } catch (TwitterException | IllegalStateException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error != null) {
                    // onPostExecute runs on the main thread, where the toast can be shown; the
                    // task holds the activity until then.
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
