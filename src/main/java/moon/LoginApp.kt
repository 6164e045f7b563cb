/*
 * Application subclass that adds nothing, inheriting all behavior from BaseApplication.
 */
package moon

import com.tornenor.base.BaseApplication

class LoginApp :BaseApplication(){
}
