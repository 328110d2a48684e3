/*
 * Searches the repository's cameras by description, using keywords typed in a dialog. A click
 * trims and lowercases the text and keeps every camera whose description holds any keyword. It
 * then either hands the matches to the listener and closes, or shows a not-found toast and stays
 * open.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.util.StringUtils;
import com.seldatix.earthonline.livewebcams.pro.util.ToastUtils;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.util.LinkedList;
import java.util.List;

public class SearchDialog extends PositionedAlertDialog {

    /**
     * Receives the matching cameras after a search that found at least one.
     */
    public interface SearchResultListener {
        void deliverResults(CamInfo[] results);
    }

    private SearchResultListener listener;

    public SearchDialog(Activity activity, SearchResultListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Expects an already trimmed and lowercased term. The split is on runs of spaces, so "a  b"
     * gives ["a", "b"].
     */
    private CamInfo[] searchCams(String term) {
        List<CamInfo> result = new LinkedList<CamInfo>();
        for (CamInfo cam : CamRepository.getInstance().getCams()) {
            String desc = cam.getDescription().toLowerCase();
            // A single matching keyword is enough, and break stops after the first hit so a camera
            // is added once. An empty term splits into one empty key, which every description
            // contains.
            for (String key : term.split(" +")) {
                if (desc.contains(key)) {
                    result.add(cam);
                    break;
                }
            }
        }
        // Matches keep the repository's order.
        return result.toArray(new CamInfo[result.size()]);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_dialog_layout);

        final EditText keywordsInput = findViewById(R.id.search_dialog_keywords_input);

        findViewById(R.id.search_dialog_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String term = keywordsInput.getText().toString();
                // Empty input does nothing, and the dialog stays open.
                if (StringUtils.isNotEmpty(term)) {
                    CamInfo[] res = searchCams(term.trim().toLowerCase());
                    if (res.length > 0) {
                        listener.deliverResults(res);
                        dismiss();
                    } else {
                        // With no match the dialog stays open so the user can change the keywords.
                        ToastUtils.showToast(activity, activity.getString(R.string.msg_not_found));
                    }
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            // let the keywords input receive focus and the soft keyboard
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

    }
}
