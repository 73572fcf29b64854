/*
 * A dialog that shows the comments for the text id passed to newInstance, loads them in pages
 * through GetGdComments, and posts new ones through AddGdComment. Paging is driven by one scroll
 * listener. loadComments removes all scroll listeners before each request and adds the listener
 * back only when a full page of 20 arrives or the request fails. As a result, only one page
 * request runs at a time, and loading stops after a short page. A posted comment is added to the
 * list locally right away without waiting for the server, and closing the dialog stops any speech.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import ru.russia.eastern.europe.video.chat.dating.girls.GirlsDatingResources;

public class CommentsDialogFragment extends DialogFragmentBase {

    private String textId;
    private ImageButton sendButton;
    private EditText commentInput;
    private TextInputLayout commentLayout;
    private RecyclerView commentsList;
    private ProgressBar progressBar;
    private TextView emptyView;
    private Activity activity;

    /**
     * Passes the id through the arguments bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static CommentsDialogFragment newInstance(String textId) {
        Bundle args = new Bundle();
        args.putString("textId", textId);
        CommentsDialogFragment commentsFragment = new CommentsDialogFragment();
        commentsFragment.setArguments(args);
        return commentsFragment;
    }

    /**
     * Hides the soft keyboard for the view that has focus. Any exception, for example when no view
     * has focus, is printed and ignored.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            IBinder binder = v.getWindowToken();
            if (binder != null) {
                inputManager.hideSoftInputFromWindow(binder, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startFrom is the number of items already shown, which the server uses as the paging offset.
     */
    void loadComments(final RecyclerView recyclerView, final RecyclerView.OnScrollListener scrollListener, String textId, int startFrom) {
        if (null != recyclerView) {
            // Stops the end-of-list listener from firing again while this request is in flight.
            recyclerView.clearOnScrollListeners();
        }
        RequestBuilder.create("GetGdComments")
                .param("lang", Locale.getDefault().getLanguage())
                .param("app_user_id", SessionManager.getInstance().getUser().authorId)
                .param("text_id", textId)
                .param("StartFrom", String.valueOf(startFrom))
                .param("photosize", "108")
                .executeTyped(new RequestBuilder.RequestCallback<CommentsResponse>() {
                    @Override
                    public void onSuccess(CommentsResponse response) {
                        // Appends the page only when it holds at least one comment.
                        if (null != response && null != response.getComments() && !response.getComments().isEmpty()) {
                            ((CommentsAdapter) recyclerView.getAdapter()).addComments(response.getComments());
                            // A page of exactly 20 means more may follow. For example, a page of 7
                            // leaves the listener detached, so scrolling loads nothing more.
                            if (response.getComments().size() == 20) {
                                recyclerView.addOnScrollListener(scrollListener);
                            }
                        } else if (recyclerView.getAdapter().getItemCount() == 0) {
                            // An empty page shows the empty view only when no earlier page loaded.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The progress bar is hidden whether the page was full, short or empty.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Scrolling again retries the page that failed.
                        recyclerView.addOnScrollListener(scrollListener);
                        if (recyclerView.getAdapter().getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onAttach runs before onCreateView, which needs a non-null activity
        // for the adapter and hideKeyboard.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // The text id is read from the arguments before any request uses it.
        textId = getArguments().getString("textId");
        progressBar = (ProgressBar) view.findViewById(R.id.progbar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        emptyView.setText(GirlsDatingResources.no_comments);
        commentInput = (EditText) view.findViewById(R.id.et_input_comment);
        commentLayout = (TextInputLayout) view.findViewById(R.id.layout_input_comment);
        sendButton = (ImageButton) view.findViewById(R.id.quitebutton);
        commentLayout.setHint(GirlsDatingResources.add_comment);
        // The keyboard's send action takes the same path as tapping the send button.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace is ignored.
                if (commentInput.getText().toString().trim().isEmpty()) {
                    return;
                }
                hideKeyboard(activity);
                // The request is sent without a callback, so the comment is added locally even if
                // the server rejects it.
                RequestBuilder.create("AddGdComment")
                        .param("lang", Locale.getDefault().getLanguage())
                        .param("app_user_id", SessionManager.getInstance().getUser().authorId)
                        .param("text_id", textId)
                        .param("comment", commentInput.getText().toString())
                        .send();
                CommentsAdapter adapter = (CommentsAdapter) commentsList.getAdapter();
                // The comment is built from the session user and the input text. It must run
                // before the input is cleared two lines below.
                adapter.addComment(new Comment(SessionManager.getInstance().getUser().authorName, SessionManager.getInstance().getUser().authorId, commentInput.getText().toString()));
                // Scrolls to the top so the new comment is visible.
                commentsList.scrollToPosition(0);
                commentInput.setText("");
                // Hidden because the list now holds at least one item.
                emptyView.setVisibility(View.GONE);
            }
        });
        // The click listener reads commentsList only when tapped, which happens after this
        // assignment.
        commentsList = (RecyclerView) view.findViewById(R.id.rv_comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(new CommentsAdapter(activity));
        commentsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        // Loads the next page once the list is scrolled to its end
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // For example, with 20 items and item 19 fully visible, 19 >= 19, so the next page
                // is requested from offset 20.
                if (lastCompletelyVisibleItemPosition >= itemCount - 1) {
                    // Passes itself, so loadComments can attach this same listener again after a
                    // full page.
                    loadComments(recyclerView, this, textId, itemCount);
                }
            }
        };
        view.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // The first page loads from offset 0. The scroll listener is attached only once that page
        // comes back full, or if it fails.
        loadComments(commentsList, scrollListener, textId, 0);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech started by tapping a comment ends when the dialog is no longer visible.
        TtsPlayer.stop();
    }

}
