/*
 * Shows a list of comments in a RecyclerView. Comments the user posts are inserted at the top, and
 * loaded pages are appended at the bottom. bindComment fills each row with the avatar, the name
 * with an optional country, and the text. Tapping the name or the text reads the comment aloud
 * when text-to-speech mode is on. Tapping the avatar opens a popup with chat, profile and report
 * abuse actions. The chat and profile actions copy the same author fields into a UserInfo.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.android.FragmentActivity;

import ru.russia.eastern.europe.video.chat.dating.girls.GirlsDatingResources;

public class CommentsAdapter extends RecyclerView.Adapter {

    List<Comment> comments = new ArrayList<>();
    Activity activity;
    /**
     * Re-read on every tap, so a change to the text-to-speech setting takes effect without
     * rebinding rows.
     */
    private TtsSettings.TtsModeValue ttsMode;

    public CommentsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Called from onCreateViewHolder. viewType is ignored, so every row uses the comment_view
     * layout.
     */
    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_view, null);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    /**
     * The menu items are matched by their title text in the click listener, so the three titles
     * must differ from one another.
     */
    void showCommentMenu(View view, final Comment comment) {
        PopupMenu commentMenu = new PopupMenu(activity, view);
        commentMenu.getMenu().add(GirlsDatingResources.chat);
        commentMenu.getMenu().add(GirlsDatingResources.profile);
        commentMenu.getMenu().add(GirlsDatingResources.report_abuse);
        commentMenu.show();
        commentMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals(GirlsDatingResources.chat)) {
                    openChat(comment);
                }
                if (String.valueOf(item).equals(GirlsDatingResources.report_abuse)) {
                    // The report dialog receives the author id as a string. A single tap can match
                    // more than one branch only if titles repeat.
                    ReportDialog dialogFragment = ReportDialog.newInstance(String.valueOf(comment.getAuthorId()));
                    dialogFragment.show(activity.getFragmentManager(), "dlg9");
                }
                if (String.valueOf(item).equals(GirlsDatingResources.profile)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.authorId = comment.getAuthorId();
                    userinfo.authorName = comment.getAuthorName();
                    userinfo.authorLanguage = comment.getAuthorLanguage();
                    userinfo.authorCountry = comment.getAuthorCountry();
                    userinfo.authorCity = comment.getAuthorCity();
                    userinfo.avatar = comment.getAvatar();
                    userinfo.stream = comment.getStream();
                    userinfo.authorLevel = comment.getAuthorLevel();
                    UserInfoDialog.newInstance(userinfo).show(activity.getFragmentManager(), "userinfoprofile3");
                }
                return true;
            }
        });
    }

    /**
     * Inserts at index 0 and notifies one item at position 0, so a freshly posted comment appears
     * first while the loaded pages keep their order below it.
     */
    public void addComment(Comment comment) {
        if (comments != null) comments.add(0, comment);
        notifyItemRangeInserted(0, 1);
    }

    public void bindComment(final CommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        // The placeholder is shown while loading and when the avatar URI is empty. The view is
        // reset before loading, so a recycled row never keeps the previous author's picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.post_holder)
                .showImageForEmptyUri(R.drawable.post_holder)
                .resetViewBeforeLoading(true)
                .build();
        // Cancels any load still pending for this recycled ImageView, so a slow image for an
        // earlier row cannot land in this one.
        ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
        ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.avatarView, options);
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttsMode = TtsModeResolver.getMode(activity);
                // Stops any comment being spoken before starting this one, so taps do not queue
                // speech.
                if (ttsMode == TtsSettings.TtsModeValue.TTS_ON) {
                    TtsPlayer.stop();
                    TtsPlayer.speak(comment.getText());
                }
            }
        };
        String authorCountry;
        // For example, author "Anna" with country "DE" shows "Anna (DE)". A null or "0" country
        // shows "Anna " with a trailing space.
        authorCountry = comment.getAuthorCountry().equals("0")
                ? ""
                : "(" + comment.getAuthorCountry() + ")";
        holder.nameView.setOnClickListener(commentClickListener);
        holder.commentView.setOnClickListener(commentClickListener);
        holder.nameView.setText(comment.getAuthorName() + " " + authorCountry);
        holder.commentView.setText(comment.getText());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentMenu(v, comment);
            }
        });
    }

    /**
     * The old size is read before addAll and used as the insert start. For example, with 20 rows
     * and a page of 20, the call notifies 20 items starting at position 20.
     */
    public void addComments(List<Comment> comments) {
        int previousSize = this.comments.size();
        this.comments.addAll(comments);
        notifyItemRangeInserted(previousSize, comments.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The activity must be a FragmentActivity, otherwise the cast throws ClassCastException when
     * chat is chosen.
     */
    void openChat(Comment comment) {
        UserInfo userinfo = new UserInfo();
        userinfo.authorId = comment.getAuthorId();
        userinfo.authorName = comment.getAuthorName();
        userinfo.authorLanguage = comment.getAuthorLanguage();
        userinfo.authorCountry = comment.getAuthorCountry();
        userinfo.authorCity = comment.getAuthorCity();
        userinfo.avatar = comment.getAvatar();
        userinfo.stream = comment.getStream();
        userinfo.authorLevel = comment.getAuthorLevel();
        ((FragmentActivity) activity).openVideoChat(userinfo);
    }

    /**
     * Looks up the three row views once per holder, so bindComment does not search the layout
     * again.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private TextView commentView;
        private ImageView avatarView;

        public CommentViewHolder(View v) {
            super(v);
            itemView = v;
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_comments_name);
            commentView = (TextView) itemView.findViewById(R.id.tv_comments_text);
        }
    }

}
