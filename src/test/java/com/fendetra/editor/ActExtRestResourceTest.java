/*
 * Builds MockMvc over the web context and checks the editor's JSON endpoints string for string:
 * the session params, one form's params, an unknown form key, and the form list. The expected
 * strings fix both the field order and the list order, so any change to the configured lists or
 * their order fails the test.
 */
package com.fendetra.editor;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The two contexts that web.xml starts: the root one and the DispatcherServlet's.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("file:src/main/webapp/WEB-INF/editor-servlet.xml") })
public class ActExtRestResourceTest {

    @Autowired
    WebApplicationContext context;
    MockMvc mvc;

    @Before
    public void setUp() {
        // Rebuilt before each test from the injected context, which is the lowest one in the
        // hierarchy, so the servlet context's controllers are reachable.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void endpoints() throws Exception {
        mvc.perform(get("/params/session")).andExpect(content().string("[{\"name\":\"user.userno\",\"label\":\"User number\"},"
                + "{\"name\":\"user.orgno\",\"label\":\"Organization number\"},{\"name\":\"user.position\",\"label\":\"Position\"}]"));
        // expense is one of the two keys that /forms/data lists.
        mvc.perform(get("/params/form?formkey=expense"))
                .andExpect(content().string("[{\"name\":\"amount\",\"label\":\"Amount\"},{\"name\":\"category\",\"label\":\"Category\"}]"));
        // An unknown key gives an empty JSON array, because formParams returns an empty list for
        // it.
        mvc.perform(get("/params/form?formkey=nope")).andExpect(content().string("[]"));
        mvc.perform(get("/forms/data"))
                .andExpect(content().string("[{\"key\":\"leave\",\"name\":\"Leave request\"},{\"key\":\"expense\",\"name\":\"Expense claim\"}]"));
    }
}
