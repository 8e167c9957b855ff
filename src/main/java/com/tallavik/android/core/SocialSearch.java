/*
 * Runs social search get and put requests for the user currently signed in through Authentication.
 * On failure, each method throws CopException when the response's token is still valid, otherwise
 * InvalidTokenException.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.SearchGetRequest;
import com.tallavik.android.core.cop.SearchPutRequest;

import java.util.List;
import java.util.Map;

class SocialSearch {
    /**
     * Returns the response's item map for the given provider and item list.
     */
    static Map<String, String> Get(SocialProvider provider, List<String> items) throws CopException, InvalidTokenException {
        SearchGetRequest request = new SearchGetRequest(Authentication.getInstance().GetCurrentUser(), provider, items);
        if (request.Execute())

            return request.GetResponse().GetItems();
        else if (request.GetResponse().IsTokenValid())
            throw new CopException(request.GetResponse());
        else
            throw new InvalidTokenException();
    }

    /**
     * Returns nothing on success; items is sent as a single string.
     */
    static void Put(SocialProvider provider, String items) throws CopException, InvalidTokenException {
        SearchPutRequest request = new SearchPutRequest(Authentication.getInstance().GetCurrentUser(), provider, items);
        if (request.Execute())
            return;
        else if (request.GetResponse().IsTokenValid())
            throw new CopException(request.GetResponse());

        else
            throw new InvalidTokenException();
    }
}
