/*
 * Checks the user repository through sign-in and a profile update. The first test reads the
 * session id that ApiMap's withSession builder attaches after each of two sign-ins with the same
 * account, and expects the second to differ. The second test changes only the phone of the stored
 * current user, saves it with setProfile, and reads the profile back to see that job title and
 * company, left unset in the sent user, still come back.
 */
package pro.zensatro.zensatro.repository.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;

public class DefaultUserRepositoryTest extends AppTest {

    private final UserRepository repository = RepositoryProvider.provideUserRepository();

    @Test
    public void aSecondSignInSendsItsNewSession() {
        signIn("boris@example.com", "secret2");
        String first = ApiMap.builder().withSession().build().get("sessionId");
        signIn("boris@example.com", "secret2");
        String second = ApiMap.builder().withSession().build().get("sessionId");
        assertNotNull(first);
        assertNotEquals(first, second);
    }

    @Test
    public void setProfileLeavesUnsetValuesOutAndTheServerKeepsThem() {
        signIn("boris@example.com", "secret2");
        // The user as sign-in stored him: no title, company, skype or description yet.
        User user = repository.getCurrentUser();
        user.setPhone("+7 900 000-00-02");
        // The returned observable is blocked on, so the save has finished before the profile is
        // read back.
        repository.setProfile(user).toBlocking().first();

        // loadProfile is a separate read after the save, so these asserts check what was stored,
        // not the edited local object.
        User saved = repository.loadProfile().toBlocking().first();
        assertEquals("+7 900 000-00-02", saved.getPhone());
        assertEquals("Engineer", saved.getJobTitle());
        assertEquals("Contoso", saved.getCompany());
    }
}
