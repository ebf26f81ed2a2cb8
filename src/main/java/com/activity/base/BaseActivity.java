/*
 * Base class for the app's screens. onCreate stores the saved state and then calls the subclass's
 * initView, so the layout and views are set up there. It also provides a shared bottom menu:
 * initMenu highlights the chosen tab and passes the other tabs' icons to initMenuClick, which
 * attaches a navigation listener only for the ones that are not null, so the current tab gets
 * none. The helpers initMenu and initBack look up views by id, so they only work after initView
 * has set a layout containing those ids.
 */
package com.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.activity.CenterActivity;
import com.ln.activity.FindingActivity;
import com.ln.activity.FirstActivity;
import com.ln.activity.FirstxuActivity;
import com.ln.activity.IndexActivity;
import com.ln.activity.PropertyActivity;
import com.ln.activity.R;
import com.ln.http.OwnerRequest;
import com.ln.model.LnOwner;
import com.util.intent.IntentUtil;
import com.util.view.ViewUtil;
import com.util.widget.CheckGroup;

public abstract class BaseActivity extends Activity {

    /**
     * Stored before initView runs, so subclasses can read the restore bundle there; it is null
     * when the activity starts fresh.
     */
    public Bundle savedInstanceState;

    /**
     * Created on the first showToast call and then reused, so later messages replace the text of
     * the same toast instead of stacking new ones.
     */
    protected Toast toast;     //底部提示

    protected CheckGroup menuGroup; //底部菜单

    /**
     * Records the tab id that initMenu was last called with.
     */
    protected int lastMenuId; //底部菜单上一次选中值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Runs after super.onCreate and the state assignment; subclasses must set their content
        // view here before using initMenu or initBack.
        initView();
    }

    public abstract void initView();

    /** title back按钮点击事件响应方法 */
    public void onTitleBackClicked(View view) {
        // Ends this activity, returning to the screen beneath it in the back stack.
        finish();
    }

    /** title right按钮点击事件响应方法 子类有需要自己覆写*/
    public void onTitleRightClicked(View view) {
    }

    /** 弹出 toast 封装msg */
    public void showToast(String msg) {
        // The first call builds the toast with msg, and every call then sets the text again before
        // showing it.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 初始化底部菜单 id:子类选中的menu */
    protected void initMenu(int id) {
        lastMenuId = id;
        // All five icons are looked up whichever tab is selected; the selected one is dereferenced
        // below, so the layout must contain its id.
        ImageView mn_index = (ImageView) findViewById(R.id.mn_index);
        ImageView mn_zsh = (ImageView) findViewById(R.id.mn_zsh);
        ImageView mn_wy = (ImageView) findViewById(R.id.mn_wy);
        ImageView mn_fx = (ImageView) findViewById(R.id.mn_fx);
        ImageView mn_me = (ImageView) findViewById(R.id.mn_me);
        // Example: with mn_wy, the property icon and its label turn orange, and null is passed in
        // the mn_wy slot, so tapping the current tab does nothing. An id that matches no case
        // highlights nothing and attaches no listeners.
        switch (id) {
            case R.id.mn_index:
                mn_index.setImageDrawable(getResources().getDrawable(R.drawable.mn_index_sel));
                TextView mn_index_tv=(TextView)findViewById(R.id.mn_index_tv);
                mn_index_tv.setTextColor(getResources().getColor(R.color.font_orange_color));
                initMenuClick(null, mn_zsh, mn_wy, mn_fx, mn_me);
                break;
            case R.id.mn_zsh:
                mn_zsh.setImageDrawable(getResources().getDrawable(R.drawable.mn_zsh_sel));
                TextView mn_zsh_tv=(TextView)findViewById(R.id.mn_zsh_tv);
                mn_zsh_tv.setTextColor(getResources().getColor(R.color.font_orange_color));
                initMenuClick(mn_index, null, mn_wy, mn_fx, mn_me);
                break;
            case R.id.mn_wy:
                mn_wy.setImageDrawable(getResources().getDrawable(R.drawable.mn_wy_sel));
                TextView mn_wy_tv=(TextView)findViewById(R.id.mn_wy_tv);
                mn_wy_tv.setTextColor(getResources().getColor(R.color.font_orange_color));
                initMenuClick(mn_index, mn_zsh, null, mn_fx, mn_me);
                break;
            case R.id.mn_fx:
                mn_fx.setImageDrawable(getResources().getDrawable(R.drawable.mn_fx_sel));
                TextView mn_fx_tv=(TextView)findViewById(R.id.mn_fx_tv);
                mn_fx_tv.setTextColor(getResources().getColor(R.color.font_orange_color));
                initMenuClick(mn_index, mn_zsh, mn_wy, null, mn_me);
                break;
            case R.id.mn_me:
                mn_me.setImageDrawable(getResources().getDrawable(R.drawable.mn_me_sel));
                TextView mn_me_tv=(TextView)findViewById(R.id.mn_me_tv);
                mn_me_tv.setTextColor(getResources().getColor(R.color.font_orange_color));
                initMenuClick(mn_index, mn_zsh, mn_wy, mn_fx, null);
                break;

        }
    }

    /**
     * The ImageView arguments only act as flags: a non-null one means that tab gets a listener,
     * and the listener is set on the tab's container view, not on the icon itself.
     */
    public void initMenuClick(ImageView mn_index, ImageView mn_zsh, ImageView mn_wy, ImageView mn_fx, ImageView mn_me) {
        if (mn_index != null) {
            findViewById(R.id.mn_ll_index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab builds its navigation intent with IntentUtil.getOpenClearTopIntent
                    // for the target activity.
                    Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, IndexActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (mn_zsh != null) {
            findViewById(R.id.mn_ll_zsh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the stored username, falling back to "987" when no username has been
                    // saved.
                    SharedPreferences pref = getSharedPreferences("sett", Context.MODE_PRIVATE);
                    String phone = pref.getString("username", "987");

                    // Reads the login marker, falling back to "nook" when none is stored.
                    SharedPreferences prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
                    String lgphone = prefs.getString("login_cg", "nook");

                    Intent intent = null;
                    //判断是否登录
                    if (lgphone.equals("998877")||(phone.equals(lgphone) && !phone.equals("987"))) {
                        intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, FirstActivity.class);
                    } else {
                        intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, FirstxuActivity.class);
                    }
                    startActivity(intent);
                }
            });
        }
        if (mn_wy != null) {
            findViewById(R.id.mn_rl_wy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation waits for the owner request to call back; PropertyActivity gets
                    // the "owner" extra only when a non-null owner is returned, so it must cope
                    // with the extra being absent.
                    OwnerRequest.owner(BaseActivity.this, "", new OwnerRequest.OnOwnerResult() {
                        @Override
                        public void onOwnerResult(LnOwner owner) {
                            Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, PropertyActivity.class);
                            if (owner != null) {
                                intent.putExtra("owner", owner);
                            }
                            startActivity(intent);
                        }
                    });
                }
            });
        }
        if (mn_fx != null) {
            findViewById(R.id.mn_ll_fx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, FindingActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (mn_me != null) {
            findViewById(R.id.mn_ll_me).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, CenterActivity.class);
                           startActivity(intent);
                }
            });
        }
    }

    /** 初始化左上角返回按钮 */
    public void initBack(int id) {
        // The id must exist in the current layout; a click then finishes this activity, the same
        // as onTitleBackClicked.
        TextView title_back = (TextView) findViewById(id);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /** 返回 view */
    public View getRootView(){
        // Delegates to ViewUtil, passing this activity.
        return ViewUtil.getRootView(this);
    }

}
