-- Debian's prosody as the XMPP server of the com.zaltetro chat client: loopback only, in-band registration,
-- no TLS, plain SASL allowed. start.sh copies this file into a fresh data dir and sets the two ENV_ values.
local port = tonumber(ENV_ZALTETRO_XMPP_PORT) or 15222
local data = ENV_ZALTETRO_XMPP_DATA or "/tmp/zaltetro-prosody"

data_path = data
pidfile = data .. "/prosody.pid"
log = { { levels = { min = "info" }, to = "console" } }

interfaces = { "127.0.0.1" }
c2s_ports = { port }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "posix" }
modules_disabled = { "s2s", "tls" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

VirtualHost "localhost"
