/*
 * Checks that SessionManager keeps the logged-in user in a database and that FlowManager opens a
 * per-user database named user_<id> from it. This is tested across a simulated restart, logins as
 * different users and logout. The second test logs in through UserApi against a FakeBackend, with
 * replies the login helper sets for each user, and reads loans through LoanService from both the
 * network and the local database. tearDown logs out and destroys FlowManager because the session
 * and databases are process-wide.
 */
package com.dalretix.android.modellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.DatabaseInitializer;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.UserDatabase;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.baselibs.AppContext;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The session kept in the "app" database and the per-user database chosen from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDatabaseTest {

    private FakeBackend backend;

    @After
    public void tearDown() {
        // Only the login test creates a backend.
        if (backend != null) backend.stop();
        SessionManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        FlowManager.destroy();
    }

    @Test
    public void savedUserSurvivesRestartAndLogoutClearsIt() {
        UserInfo user = new UserInfo();
        user.userId = 42;
        user.token = "token-42";
        user.telphone = "13800000042";
        // Saving the user marks the session logged in, and a newly built BaseReq then carries its
        // token.
        SessionManager.getInstance().saveUserInfo(user);

        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("token-42", new BaseReq().token);

        // restart: the stored user is read back and picks its own database
        FlowManager.destroy();
        // Destroying FlowManager and running DatabaseInitializer again acts as a restart. The user
        // database name is then built from the stored userId, so 42 gives user_42.
        DatabaseInitializer.init(AppContext.getApplication());
        UserInfo stored = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals("13800000042", stored.telphone);
        assertEquals(42, stored.userId);
        assertEquals("user_42", FlowManager.getDatabase(UserDatabase.class).getDatabaseName());

        // Logout removes the stored UserInfo row and the token that a new BaseReq picks up.
        SessionManager.getInstance().logout();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SQLite.select().from(UserInfo.class).querySingle());
        assertNull(new BaseReq().token);
    }

    @Test
    public void loginSwitchesToThatUsersDatabase() throws Exception {
        backend = new FakeBackend();
        backend.reply("loan/queryMyLoanList",
                "{\"retcode\":0,\"retmsg\":\"\",\"data\":{\"loanCount\":\"1\",\"loanList\":[{\"loanNo\":\"L7\",\"loanStatus\":3}]}}");

        // Logging in as user 7 switches FlowManager to user_7 before any loan is fetched. The
        // request carries token-7, and the fetched loan L7 is then also found in the local
        // database.
        login(7);
        assertEquals("user_7", FlowManager.getDatabase(UserDatabase.class).getDatabaseName());
        FakeBackend.Outcome<List<Loan>> fetched = new FakeBackend.Outcome<>();
        LoanService.fetchLoansFromNet().subscribe(fetched);
        assertEquals("L7", fetched.await().value.get(0).loanNo);
        assertTrue(backend.requests.get("loan/queryMyLoanList").contains("\"token\":\"token-7\""));
        assertEquals("L7", localLoans().get(0).loanNo);

        // User 8 gets its own empty user_8 database, and logging back in as 7 finds L7 again, so
        // switching users keeps each database's rows.
        login(8);
        assertEquals("user_8", FlowManager.getDatabase(UserDatabase.class).getDatabaseName());
        assertTrue(localLoans().isEmpty());

        login(7);
        assertEquals("L7", localLoans().get(0).loanNo);

        // logout clears the session even when the server does not answer
        FakeBackend.Outcome<SingletonInstance> out = new FakeBackend.Outcome<>();
        // No reply is registered for the logout call, so FakeBackend answers 404 and the observer
        // takes the error path.
        UserApi.logout().subscribe(out);
        out.await();
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    private void login(int id) throws Exception {
        // The reply's id becomes userId, with token-<id> and phone 1380000000<id>. For id 7 that
        // is token-7 and 13800000007, the same phone the login call sends.
        backend.reply("userV2/interface/loginByPassword", "{\"retcode\":0,\"retmsg\":\"\",\"data\":{\"userInfo\":"
                + "{\"id\":" + id + ",\"token\":\"token-" + id + "\",\"telphone\":\"1380000000" + id + "\"}}}");
        FakeBackend.Outcome<UserInfo> outcome = new FakeBackend.Outcome<>();
        UserApi.loginByPasswordV2("1380000000" + id, "secret", "reg-id", "2.2.9").subscribe(outcome);
        assertEquals(id, outcome.await().value.userId);
    }

    /**
     * Reads loans through LoanService's database path, waiting on the main looper just as the
     * network calls do.
     */
    private static List<Loan> localLoans() throws Exception {
        FakeBackend.Outcome<List<Loan>> local = new FakeBackend.Outcome<>();
        LoanService.loadLoansFromDb().subscribe(local);
        return local.await().value;
    }
}
