package com.tallavik.android.core.cop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CopResponseTest {

    @Test
    public void readsUserOfSuccessfulReply() {
        LoginResponse response = new LoginResponse();
        response.Parse("<COP><RequestStatus><Errno>0</Errno><Message>OK</Message><Server>s1</Server></RequestStatus>"
                + "<User><ID>uuid-1</ID><Token>tok</Token></User></COP>");
        assertTrue(response.IsSucces());
        assertEquals("uuid-1", response.GetServerId());
        assertEquals("tok", response.GetToken());
        assertEquals("s1", response.GetRequestStatus().Server);
    }

    @Test
    public void readsErrorOfFailureDocument() {
        // The document HttpUtility.GetFailResponse builds for an HTTP error.
        CopResponse response = new CopResponse();
        response.Parse("<COP>\n  <Status>\n    <Errno>-1</Errno>\n  </Status>\n  <RequestStatus>\n    <Errno>-1</Errno>\n"
                + "    <Message>Bad</Message>\n    <ErrorList>\n      <Error>\n        <ErrorCode>4114</ErrorCode>\n"
                + "      </Error>\n    </ErrorList>\n  </RequestStatus>\n</COP>\n");
        assertFalse(response.IsSucces());
        assertFalse(response.IsTokenValid());
        assertEquals(4114, response.GetErrorCode());
        assertEquals("Bad", response.GetErrorMessage());
    }
}
