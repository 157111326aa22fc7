// Stand-in for the phone-number sign-in SDK's result, which no registry here serves.
package com.mobile.auth.gatewayauth.model

import com.alibaba.fastjson.JSON

class TokenRet {
    var code: String? = null
    var msg: String? = null
    var token: String? = null

    companion object {
        fun fromJson(json: String): TokenRet? = JSON.parseObject(json, TokenRet::class.java)
    }
}
