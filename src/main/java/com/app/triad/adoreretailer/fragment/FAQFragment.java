/*
 * Shows an FAQ web page in a WebView, with a modal progress dialog that appears while a page loads
 * and closes when loading finishes. The view is inflated and bound once and then reused, so the
 * loaded page survives the fragment's view being recreated. A chat icon, hidden at bind time,
 * opens a full-screen dialog. That dialog posts entries under a "chat" node of a Firebase database
 * and lists each one delivered back through a child listener. The nested ChatFragment is a
 * separate chat screen: it builds a conversation id, saves typed messages through
 * MessageDataSource, and appends each delivered message as a left or right bubble.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ChatAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.models.Chat;
import com.app.triad.adoreretailer.models.Message;
import com.app.triad.adoreretailer.utility.MessageDataSource;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FAQFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments bundle in onCreate; both stay null when the fragment is created
     * without newInstance.
     */
    private String mParam1, mParam2;
    private AddFragmentCallBack mListener;
    String code;
    Context mContext;
    View mainView;
    WebView webView;
    /**
     * Loaded once in bindView; later in-page navigation stays in the same WebView through
     * MyWebViewClient.
     */
    String mURL = "https://retailer.example/pages/faq_are.php";
    ImageView mChat;

    /**
     * Works on the host activity's own content view rather than a fragment view. onCreate replaces
     * the activity layout and finds every widget there, and the class defines no onCreateView.
     */
    public static class ChatFragment extends Fragment implements View.OnClickListener,
            MessageDataSource.MessagesCallbacks {
        public static final String TAG = "ChatActivity";
        public static final String USER_EXTRA = "USER";
        EditText newMessageView;
        Button sendMessage;
        private MessagesAdapter mAdapter;
        private ListView mListView;
        private ArrayList<Message> mMessages;
        private Date mLastMessageDate = new Date();
        /**
         * Handle returned when registering for the conversation, kept so onDestroy can stop
         * delivery to this fragment.
         */
        private MessageDataSource.MessagesListener mListener;
        private String mConvoId, mRecipient;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getActivity().setContentView(R.layout.fragment_chat);

            mRecipient="Carl";

            mListView = (ListView) getActivity().findViewById(R.id.messages_list);
            // The adapter wraps this same list, so adding to mMessages and notifying the adapter
            // is enough to show a new row.
            mMessages = new ArrayList<Message>();
            mAdapter = new MessagesAdapter(mMessages);
            mListView.setAdapter(mAdapter);

            //specify the activity title as recipient's username
            getActivity().setTitle(mRecipient);

            //show the up button in the action bar
            if (getActivity().getActionBar() != null)
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

            sendMessage = (Button) getActivity().findViewById(R.id.send_message);
            sendMessage.setOnClickListener(this);
            //make up the conversation name
            String[] users = {"Ben", "-", "Carl"};
            Arrays.sort(users);
            // The parts are sorted before joining, so the conversation id depends only on which
            // strings are in the array, not on the order they are listed.
            mConvoId = users[0] + users[1] + users[2];
            // This fragment is passed as the callbacks object, so messages for this conversation
            // reach onMessageAdded.
            mListener = MessageDataSource.addMessagesListener(mConvoId, this);
        }

        @Override
        public void onClick(View v) {
            // The field is looked up again on each click. Its text is read before it is cleared,
            // and no length check is made, so an empty message is saved as well.
            newMessageView = (EditText) getActivity().findViewById(R.id.new_message);
            String messageText = newMessageView.getText().toString();
            newMessageView.setText("");

            Message message = new Message();
            message.setDate(new Date());
            message.setText(messageText);
            // Must equal the sender string compared in MessagesAdapter.getView, so this user's own
            // messages are drawn on the right.
            message.setSender("Carl");

            // Nothing is added to mMessages here; the list grows only when a message arrives
            // through onMessageAdded.
            MessageDataSource.saveMessage(message, mConvoId);

        }

        @Override
        public void onMessageAdded(Message message) {
            mMessages.add(message);
            // Redraws the whole list after each single addition.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases the listener registered in onCreate, so no further messages are delivered
            // to a destroyed fragment.
            MessageDataSource.stop(mListener);
        }


        private class MessagesAdapter extends ArrayAdapter<Message> {

            public MessagesAdapter(ArrayList<Message> messages) {
                super(getActivity(), R.layout.message, R.id.message, messages);
            }

            /**
             * Covers the getDrawable(int) and setBackgroundDrawable calls kept for devices below
             * API 16 (JELLY_BEAN), where setBackground does not exist.
             */
            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter inflates or reuses the row and writes the item's toString into
                // R.id.message; that text is then replaced with getText.
                View row = super.getView(position, convertView, parent);
                Message message = getItem(position);
                TextView message_content = (TextView) row.findViewById(R.id.message);
                message_content.setText(message.getText());

                // The cast requires the bubble's parent in the row layout to be a LinearLayout,
                // otherwise it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) message_content.getLayoutParams();
                //is the current message from the current user
                int sdk = android.os.Build.VERSION.SDK_INT;
                boolean me = message.getSender().equals("Carl");
                if (me) {
                    //align the content to the right, make green background
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        message_content.setBackground(getActivity().getResources().getDrawable(R.drawable.bubble_right_green));
                    } else {
                        message_content.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bubble_right_green));
                    }
                    layoutParams.gravity = Gravity.RIGHT;
                } else {
                    //align the content to the left, make gray background
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        message_content.setBackground(getActivity().getResources().getDrawable(R.drawable.bubble_left_gray));
                    } else {
                        message_content.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bubble_left_gray));
                    }
                    layoutParams.gravity = Gravity.LEFT;
                }
                // Set back on every call because a recycled row still carries the gravity and
                // background of the message it showed before; both branches overwrite them.
                message_content.setLayoutParams(layoutParams);

                return row;
            }
        }

    }


    /**
     * Stores both strings in the arguments bundle so they survive re-creation; onCreate reads them
     * back.
     */
    public static FAQFragment newInstance(String param1, String param2) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FAQFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // Sets the title through MainActivity's static toolbar. The cast on the line above also
        // requires the host to be a MainActivity, or it throws ClassCastException.
        MainActivity.toolbar.setTitle("FAQ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflate the layout for this fragment
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_faq, container, false);
            bindView();
        }
        return mainView;
    }

    ProgressDialog pd;

    private void bindView() {
        webView = (WebView) mainView.findViewById(R.id.faq_webview);
        mChat = (ImageView) mainView.findViewById(R.id.faq_chat_img);
        // Hidden at bind time; its click listener below still opens makeChatDialog whenever the
        // icon is visible.
        mChat.setVisibility(View.GONE);

        // Shown before loading starts and made non-cancelable, so the user cannot dismiss it; only
        // onPageFinished closes it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait Loading...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // JavaScript and DOM storage are both turned on so the page's scripts can run and keep
        // local data.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(mURL);
        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeChatDialog();
            }
        });
    }

    Button mbtSent;
    EditText metText;
    private RecyclerView mRecyclerView;
    private List<Chat> mChats;
    private ChatAdapter mAdapter;
    private String mId;
    private Firebase mFirebaseRef;
    Dialog mDialog;
    private TextView mTitle;

    public void makeChatDialog() {
        mContext = getActivity();
        // Theme_Light with no title feature and a MATCH_PARENT window makes the dialog cover the
        // whole screen.
        mDialog = new Dialog(mContext, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_chatting);
        // Applied after setContentView so the window size is in effect for the inflated layout.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        metText = (EditText) mDialog.findViewById(R.id.etText);
        mbtSent = (Button) mDialog.findViewById(R.id.btSent);
        mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.rvChat);

        mChats = new ArrayList<Chat>();
        // Stored identity of this user; the same value tags every sent Chat and is handed to
        // ChatAdapter.
        mId = PreferenceConfigration.getPreference("uniquecode");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChatAdapter(mChats, mId);
        mRecyclerView.setAdapter(mAdapter);

        // The legacy Firebase client needs an Android context before the first Firebase reference
        // is created, so this must precede the next line.
        Firebase.setAndroidContext(mContext);
        mFirebaseRef = new Firebase("https://your-project-id.firebaseio.com/").child("chat");

        // The dialog is shown before the listener is attached; entries then arrive asynchronously
        // and are added one by one.
        mDialog.show();

        mbtSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = metText.getText().toString();
                // Empty text is not sent, but the field is cleared in both cases.
                if (!text.isEmpty()) {
                    // push creates a new child with a unique, time-ordered key, so each sent Chat
                    // becomes its own entry under "chat".
                    mFirebaseRef.push().setValue(new Chat(text, mId));
                }
                metText.setText("");
            }
        });

        // onChildAdded fires once for each entry already stored and then for each new one, which
        // is how the list is both filled and kept current.
        mFirebaseRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    try {
                        Chat message = dataSnapshot.getValue(Chat.class);
                        mChats.add(message);
                        // Scrolls to the new last index and then notifies the adapter of the
                        // insertion at that same index.
                        mRecyclerView.scrollToPosition(mChats.size() - 1);
                        mAdapter.notifyItemInserted(mChats.size() - 1);
                    } catch (Exception ex) {
                        // An entry that cannot be converted to Chat is logged and skipped; the
                        // list is left as it was.
                        Log.e("", ex.getMessage());
                    }
                }
            }

            // Edits, removals and moves of entries are ignored, so the list only ever grows.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; any other context throws a RuntimeException
        // during attach.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the activity.
        mListener = null;
    }

    /**
     * Keeps every navigation inside the WebView and pairs each page load with the shared progress
     * dialog pd.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load the URL itself; the dialog is shown again for
            // the new page.
            if (!pd.isShowing())
                pd.show();
            // let the WebView load the page so onPageFinished dismisses the loader
            return false;

        }

        /**
         * API 24 and later call this overload instead of the String one, so both must behave the
         * same way.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!pd.isShowing())
                pd.show();
            return false;

        }


        @Override
        public void onPageFinished(WebView view, String url) {

            System.out.println("on finish");
            // Dismisses the dialog only if it is showing, so repeated finish events do nothing
            // more.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
