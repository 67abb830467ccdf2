package com.norrevex.genesisapp.sccrm.signin

import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

/**
 * Where a successful web sign-in hands on its token, as the extra INTENT_SUCCESSFUL_WEB_MINISTRY_ID.
 */
class MinistryIdToSccrmApi : NonTemplateBaseActivity()
