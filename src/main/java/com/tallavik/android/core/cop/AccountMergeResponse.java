/*
 * Reads the job id and status of an account merge from a COP reply. CopResponse.Parse(String)
 * calls the Parse hook below before the document is read, and its listeners fill the two fields as
 * the XML streams past.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

/**
 * Reply to VerifyMergeRequest: the state of an account merge job (merge/account/job-id and
 * status).
 */
public class AccountMergeResponse extends CopResponse {
    private String m_jobId;
    private String m_status;

    @Override
    protected void Parse(RootElement root) {
        // Cleared first so a reused response never reports a previous reply's job; both stay null
        // when the elements are missing.
        m_jobId = null;
        m_status = null;
        Element account = root.getChild("merge").getChild("account");
        account.getChild("job-id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_jobId = body;
            }
        });
        account.getChild("status").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_status = body;
            }
        });
    }

    public String GetJobId() {
        return m_jobId;
    }

    public String GetStatus() {
        return m_status;
    }
}
