/*
 * Pairs a tint string with a list of Theme objects. The setter stores the given list reference as
 * it is, and getThemes returns null until setThemes is called.
 */
package rtl2.whitelabel.core.config.configinnerclasses;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Style {
    private String refreshControlTint;
    private List<Theme> themes;

    public String getRefreshControlTint() {
        return refreshControlTint;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    public void setRefreshControlTint(String refreshControlTint) {
        this.refreshControlTint = refreshControlTint;
    }

    public void setThemes(List<Theme> themes) {
        this.themes = themes;
    }
}
