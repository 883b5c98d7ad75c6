/*
 * Shows the consult entry with an unread badge and a company banner. When its view is created, it
 * registers the fragment with static setters in MenuActivity, ProductMessageActivity and
 * MeFragment. Those classes call back to refresh the banner from ShareData, to show the badge from
 * MySQLite.unreadCount, or to open MyIntegralreActivity for a result that is passed on to the
 * static SignCallBack. Badge changes on resume or on notice go through the Handler.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evromex.lawyer.MenuActivity;
import com.evromex.lawyer.MyIntegralreActivity;
import com.evromex.lawyer.ProductMessageActivity;
import com.evromex.lawyer.R;
import com.evromex.lawyer.TalkActivity;
import com.evromex.lawyer.emctool.EMChatTool;
import com.evromex.sqlit.MySQLite;
import com.evromex.tool.ShareData;

public class AskFragment extends Fragment implements
        MenuActivity.Rank2ClickCallBack, MenuActivity.TellAskCallBack, ProductMessageActivity.AskChangeCallBack,
        MeFragment.AskChangeCallBack2, MeFragment.BecomeVisitorCallBack {
    ShareData sd;
    LinearLayout ask_ll;
    Button ask_bt;
    TextView adk_offline;
    TextView company_name;
    RelativeLayout company_re;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.askfraglayout, null);
        init(view);
        return view;
    }


    /**
     * Each new view re-registers this instance, so the static holders point at the fragment of the
     * latest view.
     */
    public void init(View view) {
        sd = new ShareData(getActivity());
        ask_ll = (LinearLayout) view.findViewById(R.id.ask_ll);
        ask_bt = (Button) view.findViewById(R.id.ask_bt);
        adk_offline = (TextView) view.findViewById(R.id.adk_offline);
        company_name = (TextView) view.findViewById(R.id.company_name);
        company_re = (RelativeLayout) view.findViewById(R.id.company_re);
        MenuActivity.setRank2CallBack(this);
        MenuActivity.setTellAsk(this);
        ProductMessageActivity.setAskChange(this);
        MeFragment.setAskChange2(this);
        MeFragment.setBecomeVisitor(this);
        initW();
    }

    /**
     * The badge shows MySQLite's text only when the count is above zero; zero or less hides it.
     */
    public void initW() {
        checkCompany();
        ask_bt.setOnClickListener(new GoToTalk());
        ask_ll.setOnClickListener(new GoToTalk());
        if (MySQLite.unreadCount > 0) {
            adk_offline.setVisibility(View.VISIBLE);
            adk_offline.setText(MySQLite.getUnreadMsg());
        }else {
            adk_offline.setVisibility(View.GONE);
        }
    }

    /**
     * The button and the row share this listener; it clears the badge and both unread stores
     * before opening TalkActivity.
     */
    public class GoToTalk implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            adk_offline.setVisibility(View.GONE);
            EMChatTool.clearnAllUnRead();
            MySQLite.unreadInit();
            Intent intent = new Intent(getActivity(),
                    TalkActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens MyIntegralreActivity with "jifen" set to "0" and "menu" set to true; its answer comes
     * back to onActivityResult under request code 1.
     */
    @Override
    public void rank2CallBack() {
        Intent intent = new Intent(getActivity(),
                MyIntegralreActivity.class);
        intent.putExtra("jifen", "0");
        intent.putExtra("menu", true);
        startActivityForResult(intent, request);
    }

    private int request = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying MyIntegralreActivity.result for request 1 is read.
        if (requestCode == request && resultCode == MyIntegralreActivity.result) {
            Bundle b = data.getExtras();
            // Only a true "sign" is forwarded, so the listener never receives false from here.
            if (b.getBoolean("sign"))
                signCallBack.signCallBack(b.getBoolean("sign"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static SignCallBack signCallBack;

    public static void setSign(SignCallBack signCallBack) {
        AskFragment.signCallBack = signCallBack;
    }

    public interface SignCallBack {
        void signCallBack(boolean sign);
    }

    /**
     * Message 2 hides the badge; any other what, such as the 0 from refreshUnread, shows
     * MySQLite's unread text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2){
                adk_offline.setVisibility(View.GONE);
            }else{
                adk_offline.setVisibility(View.VISIBLE);
                adk_offline.setText(MySQLite.getUnreadMsg());
            }
        }
    };
    public void refreshUnread() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Re-checks the count on every return, hiding the badge with message 2 when the count is zero
     * or less.
     */
    public void onResume() {
        super.onResume();
        if (MySQLite.unreadCount > 0) {
            refreshUnread();
        }else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Can only show the badge; a zero count leaves it as it is until the next resume.
     */
    @Override
    public void tellAsk() {
        if (MySQLite.unreadCount > 0) {
            refreshUnread();
        }
    }

    /**
     * Visitor status overrides the company flag: a visitor with a company still gets no banner.
     */
    public void checkCompany() {
        if (sd.getIsVisitor()) {
            company_re.setVisibility(View.GONE);
        } else {
            if (sd.getIsCompany()) {
                company_re.setVisibility(View.VISIBLE);
                company_name.setText(sd.getCompanyName());
            } else {
                company_re.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All three change notices rebuild the banner the same way.
     */
    @Override
    public void askChangeCallBack() {
        checkCompany();
    }

    @Override
    public void askChangeCallBack2() {
        checkCompany();
    }

    @Override
    public void becomeVisitorCallBack() {
        checkCompany();
    }
}
