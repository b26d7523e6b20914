/*
 * Runs one fixed, branch-free chain of AND, OR, XOR and complement steps over the word fields of
 * the ag_2 object held in field a, rewriting them in place. The constructor stores that object,
 * and the a(byte[], byte[]) method then walks through a series of stages. In each stage a derived
 * mask is XORed into one word, such as F, Q, M, ad, aj, D, w, x, G, Y, bn, o, ay, y, bl, O or A.
 * Many other fields are then rebuilt from that word and its neighbours. The same fields serve as
 * carried state and as scratch slots within one call, so each step depends on the exact values
 * that earlier steps left behind.
 */
package com.google.ads;

/**
 * Implements ag$a with no state of its own beyond the reference to ag_2, so any number of these
 * objects built on one ag_2 all act on the same words.
 */
final class ag$l implements ag$a {
  /**
   * The shared state object, read and written by every step of a(...); it is the caller's object
   * itself, not a copy, so the caller sees each change.
   */
  final ag_2 a;

  /**
   * Keeps the given reference as is; a null argument is stored unchecked, and the first field
   * access in a(...) would then throw NullPointerException.
   */
  ag$l(ag_2 state) {
    a = state;
  }

  // Mixes the words of the shared state in place; the byte arrays are not read here.
  @Override
  public final void a(byte[] plain, byte[] cypher) {
    // Together with the next step this leaves aF = ci & ~(old aF ^ aD); e.g. aF=0110, aD=0011,
    // ci=1111 gives 0101, complemented to 1010, masked to 1010.
    a.aF ^= a.aD;
    // XOR with 0xFFFFFFFF flips every bit, acting as ~x: the literal is all ones as an int and
    // sign-extends to all ones if widened to long.
    a.aF = a.ci & (a.aF ^ 0xFFFFFFFF);
    a.aF ^= a.bK;

    // F absorbs the mask built above; the steps below derive many fields from the new F and al.
    a.F ^= a.aF;
    a.aF = (a.p | a.F);
    // With F=1100 and al=1010 this gives bK=al|F=1110, aD=F&al=1000 and, two steps on,
    // bZ=F^al=0110.
    a.bK = (a.al | a.F);
    a.aD = (a.F & a.al);
    a.s = (a.N & a.aD);
    a.bZ = (a.F ^ a.al);
    // bX ends as (N & ~bZ) ^ bK, so it reads bK while that still holds al|F.
    a.bX = (a.N & (a.bZ ^ 0xFFFFFFFF));
    a.bX ^= a.bK;

    // W becomes (N & bZ) ^ bZ, which equals bZ & ~N; e.g. N=0101, bZ=0110 gives 0100 ^ 0110 =
    // 0010.
    a.W = (a.N & a.bZ);
    a.W ^= a.bZ;

    a.ce = (a.N & (a.bZ ^ 0xFFFFFFFF));
    a.aR = (a.N ^ a.bZ);

    a.ag = (a.N & (a.F ^ 0xFFFFFFFF));

    // cw must read bK here, while it still holds al|F, because the next two steps overwrite bK
    // with (N & F) ^ aD.
    a.cw = (a.N & a.F);
    a.cw ^= a.bK;
    a.bK = (a.N & a.F);
    a.bK ^= a.aD;
    a.aD = (a.F & a.p);

    // cx = al & ~F, so cz = cx | F below works out to al | F.
    a.cx = (a.al & (a.F ^ 0xFFFFFFFF));
    a.cy = (a.N & (a.cx ^ 0xFFFFFFFF));

    a.cz = (a.cx | a.F);
    a.cA = (a.N & a.cz);
    a.cA ^= a.cx;

    // bR absorbs cz (al|F) before cz is reused as a scratch slot for N-masked values.
    a.bR ^= a.cz;
    a.cz = (a.N & a.cz);
    a.cz ^= a.bZ;
    a.cx = (a.N & (a.cx ^ 0xFFFFFFFF));
    a.bZ = (a.N & a.F);
    a.bZ ^= a.al;
    a.cB = (a.N & (a.F ^ 0xFFFFFFFF));
    // cC = F & ~al and then cD = F & ~cC = F & al; e.g. F=1100, al=1010 gives cC=0100 and cD=1000.
    a.cC = (a.F & (a.al ^ 0xFFFFFFFF));
    a.cD = (a.F & (a.cC ^ 0xFFFFFFFF));
    // cy and aH take cD (F & al) here, before cD is replaced by (N & ~cC) ^ cC.
    a.cy ^= a.cD;
    a.aH ^= a.cD;
    a.cD = (a.N & (a.cC ^ 0xFFFFFFFF));
    a.cD ^= a.cC;

    a.cB ^= a.cC;
    a.cE = (a.N & (a.cC ^ 0xFFFFFFFF));
    a.cE ^= a.F;

    a.cF = (a.cC ^ a.N);

    // A new stage starts: bP absorbs y, and cG, bd, L, bq and aL are chained from it in this exact
    // order.
    a.bP ^= a.y;
    a.cG = (a.bP & a.bT);
    a.cG ^= a.ak;
    a.cG = (a.O & (a.cG ^ 0xFFFFFFFF));
    a.cG ^= a.co;
    a.bd ^= a.cG;
    a.L ^= a.bd;
    a.bq ^= a.bP;
    a.bq = (a.O & (a.bq ^ 0xFFFFFFFF));
    a.bq ^= a.az;
    a.bq = (a.bq & (a.G ^ 0xFFFFFFFF));
    a.z ^= a.bP;
    a.aZ ^= a.z;
    a.bq ^= a.aZ;
    a.aL ^= a.bq;
    // Clears from a every bit that is set in bz; the result is then folded into cn and, through
    // bf, into Q.
    a.a = (a.a & (a.bz ^ 0xFFFFFFFF));
    a.cn ^= a.a;
    a.bf ^= a.cn;
    a.bf = (a.ax & (a.bf ^ 0xFFFFFFFF));
    a.bf ^= a.q;

    // Q absorbs bf; the long run below masks many fields with Q or ~Q and then with A.
    a.Q ^= a.bf;

    // bf is free again once folded into Q, and is reused to hold bW ^ Q.
    a.bf = (a.bW ^ a.Q);
    a.aC = (a.Q & (a.aC ^ 0xFFFFFFFF));
    a.bL = (a.Q & a.bL);
    a.bL ^= a.bV;
    a.bL = (a.A & (a.bL ^ 0xFFFFFFFF));
    a.bV = (a.Q & (a.I ^ 0xFFFFFFFF));
    a.bV ^= a.n;
    a.bV = (a.A & a.bV);
    a.n = (a.Q & a.Y);
    a.n ^= a.ah;
    a.bO = (a.Q & a.bO);
    a.bO = (a.A & a.bO);
    a.bO ^= a.aC;
    a.bO |= a.bu;
    a.aA = (a.Q & a.aA);
    a.aA ^= a.bI;
    a.B = (a.Q & a.B);
    a.B = (a.A & (a.B ^ 0xFFFFFFFF));
    a.cj = (a.Q & (a.cj ^ 0xFFFFFFFF));
    a.cj ^= a.bW;
    a.cj = (a.A & (a.cj ^ 0xFFFFFFFF));
    a.cj ^= a.aA;
    a.cj |= a.bu;
    a.aa = (a.Q & (a.aa ^ 0xFFFFFFFF));
    a.aa ^= a.bH;
    a.bL ^= a.aa;
    a.cj ^= a.bL;
    // h absorbs the combined mask; the next steps split h and L into their bit regions.
    a.h ^= a.cj;
    a.aD = (a.h & (a.aD ^ 0xFFFFFFFF));
    // With h=1100 and L=1010: cj=h&~L=0100, bL=L|h=1110, aa=bL&~L=0100 (equal to cj), bH=h&L=1000,
    // aA=L&~h=0010.
    a.cj = (a.h & (a.L ^ 0xFFFFFFFF));
    a.bL = (a.L | a.h);
    a.aa = (a.bL & (a.L ^ 0xFFFFFFFF));
    a.bH = (a.h & a.L);
    a.aA = (a.L & (a.h ^ 0xFFFFFFFF));
    a.aB = (a.Q & a.aB);
    a.aB ^= a.bc;
    a.bV ^= a.aB;
    a.bV |= a.bu;
    a.bg = (a.Q & (a.bg ^ 0xFFFFFFFF));
    a.bg ^= a.bm;
    a.bg = (a.A & a.bg);
    a.bg ^= a.n;
    a.bV ^= a.bg;
    // V absorbs bV; aH is then masked with ~V, and later stages use V to gate several N-derived
    // words.
    a.V ^= a.bV;
    a.aH = (a.V & (a.aH ^ 0xFFFFFFFF));
    a.ck = (a.Q & a.ck);
    a.ck ^= a.J;
    a.ck = (a.A & a.ck);
    a.ck ^= a.bf;
    a.bM = (a.Q & (a.bM ^ 0xFFFFFFFF));
    a.bM ^= a.bo;
    a.av = (a.Q & (a.av ^ 0xFFFFFFFF));
    a.av ^= a.ar;
    a.av = (a.A & (a.av ^ 0xFFFFFFFF));
    a.av ^= a.bM;
    a.av = (a.av & (a.bu ^ 0xFFFFFFFF));
    a.av ^= a.ck;
    // cf absorbs av, and av is reused at once to hold cf | bE.
    a.cf ^= a.av;
    a.av = (a.cf | a.bE);

    a.d = (a.d & (a.Q ^ 0xFFFFFFFF));
    a.d ^= a.bI;
    a.B ^= a.d;
    a.bO ^= a.B;
    // v accumulates bO, which by now holds the Q- and A-masked sum built above.
    a.v ^= a.bO;
    a.t = (a.t & (a.a ^ 0xFFFFFFFF));
    a.t = (a.bn & (a.t ^ 0xFFFFFFFF));
    a.t ^= a.bB;
    a.by ^= a.t;
    // M absorbs by; most fields through the next stage are derived from M and masked with ac, ay,
    // bC or U.
    a.M ^= a.by;
    a.by = (a.M & (a.ao ^ 0xFFFFFFFF));
    a.by ^= a.R;
    // t reads by before by is ORed with ac on the next line, so t and by differ exactly in the ac
    // bits.
    a.t = (a.by & (a.ac ^ 0xFFFFFFFF));
    a.by |= a.ac;
    a.bB = (a.cb ^ a.M);
    a.bO = (a.bB & (a.ac ^ 0xFFFFFFFF));
    a.bh ^= a.bB;
    a.B = (a.bv ^ a.M);
    a.B = (a.B & (a.ac ^ 0xFFFFFFFF));
    a.d = (a.M & a.ci);
    a.d ^= a.R;
    // aK is built from r's current value; r is overwritten soon after with (aq | M) | bC.
    a.aK |= a.M;
    a.aK ^= a.r;
    a.bN |= a.M;
    a.bN ^= a.ba;
    a.bN |= a.bC;

    a.ba = (a.af ^ a.M);
    a.aW ^= a.ba;
    a.ba = (a.M & (a.ci ^ 0xFFFFFFFF));
    a.ba ^= a.cb;

    a.aM |= a.M;
    a.aM ^= a.aS;
    a.r = (a.aq | a.M);
    a.r |= a.bC;
    a.bI = (a.M & a.R);
    a.ck = (a.bI & (a.ac ^ 0xFFFFFFFF));
    a.bM = (a.M & a.E);
    a.bM ^= a.E;
    a.bO ^= a.bM;
    a.bM = (a.M & (a.aN ^ 0xFFFFFFFF));
    a.bM ^= a.R;
    a.t ^= a.bM;
    a.t |= a.ay;
    a.bQ = (a.M & a.bQ);
    a.bQ ^= a.bw;
    a.bM = (a.bD & (a.M ^ 0xFFFFFFFF));
    a.bM ^= a.aO;
    a.bM = (a.bM & (a.bC ^ 0xFFFFFFFF));
    a.bM ^= a.bj;
    a.bM = (a.ae & (a.bM ^ 0xFFFFFFFF));
    a.bM ^= a.aW;
    // bi absorbs bM; bi later gates several words in the bn stage.
    a.bi ^= a.bM;
    a.bM = (a.M & a.E);
    a.bM = (a.bM & (a.ac ^ 0xFFFFFFFF));
    a.aW = (a.M & (a.E ^ 0xFFFFFFFF));
    a.aW ^= a.R;
    a.aW = (a.aW & (a.ac ^ 0xFFFFFFFF));
    a.aW ^= a.ba;
    a.aW = (a.aW & (a.ay ^ 0xFFFFFFFF));
    a.aW ^= a.d;
    a.aW |= a.U;
    a.d = (a.M & a.bw);
    a.r ^= a.d;
    a.r = (a.ae & a.r);

    a.d = (a.M & (a.ci ^ 0xFFFFFFFF));
    a.d ^= a.bJ;
    a.ba = (a.ac | a.d);
    a.bM ^= a.d;
    a.bU |= a.M;
    a.bU ^= a.aJ;
    a.bU = (a.bU & (a.bC ^ 0xFFFFFFFF));
    a.bU ^= a.aK;

    a.aK = (a.M & a.ci);
    a.aK ^= a.bJ;
    a.B ^= a.aK;
    a.B |= a.ay;
    a.B ^= a.bO;
    a.B |= a.U;
    a.bO = (a.M & a.cb);
    a.bO ^= a.bJ;
    a.an = (a.M & a.an);
    a.an ^= a.as;
    a.bN ^= a.an;
    a.an = (a.M & (a.bJ ^ 0xFFFFFFFF));
    a.an ^= a.cb;
    a.bS ^= a.an;
    a.ck ^= a.an;
    a.ck = (a.ck & (a.ay ^ 0xFFFFFFFF));

    a.af |= a.M;
    a.af ^= a.as;
    a.af |= a.bC;
    a.af ^= a.aM;
    a.af = (a.ae & a.af);
    a.af ^= a.bN;

    // Z absorbs af, the result of the M, bC and ae chain just above.
    a.Z ^= a.af;

    a.af = (a.M & a.E);
    a.af ^= a.aN;
    a.aN = (a.ac & (a.af ^ 0xFFFFFFFF));
    a.aN ^= a.an;
    a.aN = (a.aN & (a.ay ^ 0xFFFFFFFF));
    a.aN ^= a.bM;
    a.aN |= a.U;
    a.af |= a.ac;
    a.af ^= a.bI;
    a.af |= a.ay;
    a.af ^= a.bS;
    a.af = (a.af & (a.U ^ 0xFFFFFFFF));
    a.bS = (a.M & (a.ao ^ 0xFFFFFFFF));
    a.bS |= a.ac;
    a.bS ^= a.bO;

    a.t ^= a.bS;
    a.aW ^= a.t;
    // j absorbs aW; with j=1100 and bE=1010 the next steps give aW=0110, bS=bE&~j=0010, bI=0010
    // and bM=(bE&j)^j=0100, which is j&~bE.
    a.j ^= a.aW;
    a.aW = (a.j ^ a.bE);
    a.t = (a.aW & (a.al ^ 0xFFFFFFFF));
    a.bS = (a.bE & (a.j ^ 0xFFFFFFFF));
    a.bO = (a.bS & a.al);
    a.bI = (a.bE & (a.j ^ 0xFFFFFFFF));
    a.bM = (a.bE & a.j);
    a.bM ^= a.j;
    a.t ^= a.bM;
    a.t = (a.aL & (a.t ^ 0xFFFFFFFF));
    a.bD = (a.M & (a.bD ^ 0xFFFFFFFF));
    a.bD ^= a.bw;

    a.bD |= a.bC;
    a.bD ^= a.bQ;
    a.bD = (a.ae & (a.bD ^ 0xFFFFFFFF));
    a.bD ^= a.bU;
    // ad absorbs bD; the following steps recombine the F-derived words from the first stage with
    // ad and V.
    a.ad ^= a.bD;
    // Keeps only the bits of bK (N&F ^ F&al) that are also set in ad.
    a.bK &= a.ad;
    a.bK ^= a.bX;
    a.bK = (a.V & (a.bK ^ 0xFFFFFFFF));

    a.cx |= a.ad;
    a.cx ^= a.bX;
    a.aH ^= a.cx;
    a.ag &= (a.ad ^ 0xFFFFFFFF);
    a.ag ^= a.bR;
    a.ag = (a.V & a.ag);
    a.cx = (a.cy & a.ad);
    a.cx ^= a.ce;
    a.bK ^= a.cx;
    a.bK = (a.aL & (a.bK ^ 0xFFFFFFFF));
    a.bK ^= a.aH;
    // aI absorbs bK, the aL-masked combination of V-gated terms.
    a.aI ^= a.bK;
    a.bK = (a.ad & a.bR);
    a.bK ^= a.al;
    a.cF = (a.ad & (a.cF ^ 0xFFFFFFFF));
    a.cF ^= a.i;
    a.cF = (a.V & (a.cF ^ 0xFFFFFFFF));
    a.cC &= a.ad;
    a.cC ^= a.cA;
    a.cC = (a.V & (a.cC ^ 0xFFFFFFFF));
    a.cC ^= a.bK;
    a.bK = (a.cB & a.ad);
    a.bK ^= a.cD;
    a.bK = (a.V & a.bK);

    a.cD = (a.ad | a.al);
    a.cD ^= a.aR;
    a.cA = (a.ad & (a.aR ^ 0xFFFFFFFF));
    a.cA ^= a.bZ;
    a.cA = (a.V & a.cA);
    a.cA ^= a.cD;

    a.cE = (a.cE & (a.ad ^ 0xFFFFFFFF));
    a.cE ^= a.bR;
    a.cy = (a.ad & (a.cy ^ 0xFFFFFFFF));
    a.cy ^= a.al;
    a.cF ^= a.cy;
    a.cF = (a.aL & (a.cF ^ 0xFFFFFFFF));
    a.cF ^= a.cA;
    a.cF ^= a.ae;
    a.cw = (a.ad & (a.cw ^ 0xFFFFFFFF));
    a.cw ^= a.aR;
    a.ag ^= a.cw;
    a.s &= a.ad;
    a.s ^= a.W;
    a.bK ^= a.s;
    a.bK = (a.aL & (a.bK ^ 0xFFFFFFFF));
    a.bK ^= a.cC;

    // k absorbs this stage's bK; bu then absorbs cB a few steps later.
    a.k ^= a.bK;
    a.cB &= a.ad;
    a.cB ^= a.cz;
    a.cB = (a.V & (a.cB ^ 0xFFFFFFFF));
    a.cB ^= a.cE;
    a.cB = (a.aL & a.cB);
    a.cB ^= a.ag;
    a.bu ^= a.cB;
    a.aS = (a.M & (a.aS ^ 0xFFFFFFFF));
    a.aS ^= a.aq;

    a.aS = (a.aS & (a.bC ^ 0xFFFFFFFF));
    a.aq = (a.M & (a.E ^ 0xFFFFFFFF));
    a.aq ^= a.bJ;
    a.aq = (a.aq & a.ac);

    a.aq ^= a.bB;
    a.bB = (a.M & (a.ci ^ 0xFFFFFFFF));

    a.bB ^= a.bv;
    a.ba ^= a.bB;
    a.ck ^= a.ba;
    a.af ^= a.ck;
    a.bz ^= a.af;
    a.bv = (a.M & a.bv);
    a.bv ^= a.E;
    a.bv |= a.ac;
    a.bv ^= a.d;
    a.bv = (a.bv & (a.ay ^ 0xFFFFFFFF));
    a.bv ^= a.aq;
    a.aN ^= a.bv;
    // br absorbs aN, and aN and bv are at once rebuilt from br with H and bY.
    a.br ^= a.aN;
    a.aN = (a.br | a.H);

    a.bv = (a.bY & (a.br ^ 0xFFFFFFFF));

    a.ao = (a.M & (a.ao ^ 0xFFFFFFFF));
    a.ao ^= a.bx;
    a.by ^= a.ao;
    a.by |= a.ay;
    a.by ^= a.bh;
    a.B ^= a.by;
    // aj absorbs B; the block below derives many fields from aj together with h, L, F and p.
    a.aj ^= a.B;
    a.B = (a.aj & (a.h ^ 0xFFFFFFFF));
    a.by = (a.aj & a.h);
    a.by ^= a.L;
    a.bh = (a.aj & a.bH);
    a.ao = (a.aj & a.h);
    a.ao ^= a.bL;
    a.bx = (a.F & (a.aj ^ 0xFFFFFFFF));
    a.aq = (a.aj & (a.p ^ 0xFFFFFFFF));
    a.d = (a.aj & a.aA);
    a.d ^= a.bH;
    a.af = (a.aj & (a.h ^ 0xFFFFFFFF));
    a.af ^= a.bH;
    a.ck = (a.aj & (a.L ^ 0xFFFFFFFF));
    a.ck ^= a.bL;
    a.ba = (a.aa ^ a.aj);
    // With aj=1100, F=1010, p=0110: bB=1110, bJ=bB&~F=0100, cB=1110, ag=bB&~p=1000, cE=aj&F=1000,
    // cz=F&~cE=0010, bK=cz&~p=0000, cC=p|cz=0110.
    a.bB = (a.aj | a.F);
    a.bJ = (a.bB & (a.F ^ 0xFFFFFFFF));
    a.cB = (a.p | a.bB);
    a.ag = (a.bB & (a.p ^ 0xFFFFFFFF));
    a.cE = (a.aj & a.F);
    a.cz = (a.F & (a.cE ^ 0xFFFFFFFF));
    a.bK = (a.cz & (a.p ^ 0xFFFFFFFF));
    a.cC = (a.p | a.cz);
    a.s = (a.bL ^ a.aj);
    a.W = (a.aj & a.h);
    a.cw = (a.aj ^ a.F);
    a.aR = (a.aj & (a.bH ^ 0xFFFFFFFF));
    a.aR ^= a.h;
    a.aa = (a.aj & (a.aa ^ 0xFFFFFFFF));
    a.aa ^= a.L;
    a.cA = (a.aj & a.aA);
    a.cA ^= a.h;
    a.cy = (a.aj & (a.F ^ 0xFFFFFFFF));
    a.cy = (a.cy & (a.p ^ 0xFFFFFFFF));
    a.bR = (a.aj & a.cj);
    a.bR ^= a.bH;
    a.cD = (a.aj & a.h);
    a.cD ^= a.bH;
    // bH is overwritten only after its value h&L has been read for aR, bR and cD above.
    a.bH = (a.M & (a.E ^ 0xFFFFFFFF));
    a.bH ^= a.bj;
    a.aS ^= a.bH;
    a.r ^= a.aS;
    // D absorbs r; D and ab then gate the h/L/aj words into c, cd and e.
    a.D ^= a.r;
    a.r = (a.D & (a.h ^ 0xFFFFFFFF));
    a.r ^= a.by;
    a.cA = (a.cA & (a.D ^ 0xFFFFFFFF));
    a.cA ^= a.s;
    a.s = (a.bh & (a.D ^ 0xFFFFFFFF));
    a.s ^= a.L;
    a.s = (a.s & (a.ab ^ 0xFFFFFFFF));

    a.bR = (a.bR & (a.D ^ 0xFFFFFFFF));
    a.bR ^= a.W;
    a.bL |= a.D;
    a.bL ^= a.ao;
    a.bL = (a.bL & (a.ab ^ 0xFFFFFFFF));

    a.ao = (a.cD & (a.D ^ 0xFFFFFFFF));
    a.ao ^= a.aA;
    a.ao = (a.ao & (a.ab ^ 0xFFFFFFFF));
    a.aA = (a.cj & (a.D ^ 0xFFFFFFFF));
    a.aA ^= a.cD;
    a.aA = (a.aA & (a.ab ^ 0xFFFFFFFF));
    a.aA ^= a.bR;
    a.aA = (a.T & (a.aA ^ 0xFFFFFFFF));

    a.bR = (a.D & (a.h ^ 0xFFFFFFFF));
    a.bR = (a.cj ^ a.bR);

    a.cj = (a.d & (a.D ^ 0xFFFFFFFF));
    a.cj ^= a.aa;
    a.ao ^= a.cj;
    a.ao = (a.T & (a.ao ^ 0xFFFFFFFF));
    a.cj = (a.v & (a.D ^ 0xFFFFFFFF));
    a.aa = (a.D | a.ba);
    a.aa = (a.aa & (a.ab ^ 0xFFFFFFFF));
    a.ck |= a.D;
    a.ck ^= a.af;
    a.ck |= a.ab;
    a.ck ^= a.r;
    a.aA ^= a.ck;
    a.c ^= a.aA;

    a.aA = (a.D & a.B);
    a.aA = (a.aA & (a.ab ^ 0xFFFFFFFF));
    a.aA ^= a.bR;
    a.aA = (a.T & (a.aA ^ 0xFFFFFFFF));
    a.bR = (a.aR & (a.D ^ 0xFFFFFFFF));
    a.bR ^= a.by;
    a.aa ^= a.bR;
    a.ao ^= a.aa;
    // cd absorbs ao, the T-masked sum; cd later pairs with G in the G and ay stages.
    a.cd ^= a.ao;
    a.bh = (a.D & (a.bh ^ 0xFFFFFFFF));
    a.bh ^= a.aR;
    a.s ^= a.bh;
    a.ba = (a.D & (a.ba ^ 0xFFFFFFFF));
    a.ba ^= a.by;
    a.bL ^= a.ba;
    a.bL = (a.T & (a.bL ^ 0xFFFFFFFF));
    a.bL ^= a.s;

    a.e ^= a.bL;

    a.B = (a.D & a.B);
    a.B ^= a.d;
    a.B |= a.ab;
    a.B ^= a.cA;

    a.aA ^= a.B;
    // w absorbs aA; with cF=1100 and w=1010 the next steps give aA=1110, B=0110, cA=0100,
    // d=cA|w=1110, bL=0010, s=w&~bL=1000 and ba=1000.
    a.w ^= a.aA;
    a.aA = (a.cF | a.w);
    a.B = (a.cF ^ a.w);
    a.cA = (a.cF & (a.w ^ 0xFFFFFFFF));
    a.d = (a.cA | a.w);
    a.bL = (a.w & (a.cF ^ 0xFFFFFFFF));
    a.s = (a.w & (a.bL ^ 0xFFFFFFFF));

    a.ba = (a.w & a.cF);

    a.at ^= a.a;
    a.bk ^= a.at;
    a.bk = (a.bn & (a.bk ^ 0xFFFFFFFF));
    a.bk ^= a.aQ;
    a.aY ^= a.bk;
    // S absorbs aY, then S, bC and bs are split into the masks that feed aE, cg, ch, aR and x.
    a.S ^= a.aY;
    a.aY = (a.S & (a.bC ^ 0xFFFFFFFF));
    a.bk = (a.aY & (a.bs ^ 0xFFFFFFFF));
    a.aY = (a.aY & (a.bs ^ 0xFFFFFFFF));
    a.aQ = (a.bC | a.S);
    // at = (bs | aQ) ^ aQ, which equals bs & ~aQ; e.g. bs=0011, aQ=0101 gives 0111 ^ 0101 = 0010.
    a.at = (a.bs | a.aQ);
    a.at ^= a.aQ;
    a.aE ^= a.at;
    a.aE |= a.K;
    a.at = (a.aQ & (a.bC ^ 0xFFFFFFFF));
    a.at = (a.bs | a.at);
    a.aY ^= a.aQ;
    a.aY = (a.ae & (a.aY ^ 0xFFFFFFFF));
    a.aY ^= a.bC;
    a.cg ^= a.aY;
    a.cg |= a.be;
    a.aY = (a.bC & (a.S ^ 0xFFFFFFFF));
    a.aV ^= a.aY;
    a.aV = (a.ae & a.aV);
    a.aE ^= a.aV;
    a.aE = (a.aE & (a.be ^ 0xFFFFFFFF));
    a.aV = (a.aY & (a.bs ^ 0xFFFFFFFF));
    a.aV = (a.aV & (a.ae ^ 0xFFFFFFFF));
    a.aV |= a.K;
    a.aY = (a.aY & (a.bs ^ 0xFFFFFFFF));
    a.aY ^= a.aQ;
    a.aX ^= a.aY;
    a.aX |= a.K;
    a.aY = (a.S ^ a.bC);
    a.a = (a.bs | a.aY);
    a.a ^= a.aQ;
    a.by = (a.ae & (a.a ^ 0xFFFFFFFF));
    a.bk ^= a.aY;
    a.bk |= a.ae;
    a.bh = (a.S & a.bC);
    a.au ^= a.bh;
    a.au |= a.K;
    a.aR = (a.bh & (a.bs ^ 0xFFFFFFFF));
    a.aR ^= a.aQ;
    a.aR |= a.K;
    a.ao = (a.bs | a.bh);
    a.ao ^= a.bh;
    a.ch ^= a.ao;
    a.ch |= a.K;
    a.ao = (a.bh & a.ae);
    a.aa = (a.bs | a.bh);
    a.aa ^= a.aY;
    a.ao ^= a.aa;
    a.aV ^= a.ao;
    a.ao = (a.bC & (a.bh ^ 0xFFFFFFFF));
    a.aa = (a.bs | a.ao);
    a.aa = (a.ae & (a.aa ^ 0xFFFFFFFF));
    a.bR = (a.bs | a.ao);
    a.bR ^= a.aQ;
    a.aa ^= a.bR;
    a.aR ^= a.aa;
    a.aR = (a.aR & (a.be ^ 0xFFFFFFFF));
    a.at ^= a.ao;
    a.ca ^= a.at;
    a.au ^= a.ca;
    a.cg ^= a.au;
    // x absorbs cg; the steps up to ac combine x with aj, F, p and h, and the result is gated by
    // N.
    a.x ^= a.cg;
    a.cg = (a.bJ ^ a.x);
    a.au = (a.p | a.cg);
    a.ca = (a.cg & a.p);
    a.ca ^= a.cg;
    a.ca = (a.h & (a.ca ^ 0xFFFFFFFF));
    a.cg = (a.x & (a.cE ^ 0xFFFFFFFF));
    a.cg ^= a.bB;
    a.aq ^= a.cg;
    a.aq = (a.h & (a.aq ^ 0xFFFFFFFF));
    a.ao = (a.x & a.cw);
    a.ao ^= a.bB;
    a.ao = (a.p | a.ao);
    a.aa = (a.x & (a.bB ^ 0xFFFFFFFF));
    a.aa ^= a.bx;

    a.au ^= a.aa;
    a.au = (a.h & (a.au ^ 0xFFFFFFFF));

    a.aa = (a.x & a.aj);
    a.ao ^= a.aa;
    a.au ^= a.ao;
    a.au = (a.N & a.au);
    a.ao = (a.x & (a.cE ^ 0xFFFFFFFF));
    a.ao ^= a.bx;
    a.cy ^= a.ao;
    a.aq ^= a.cy;

    a.aq = (a.N & a.aq);
    a.cy = (a.x & a.aj);
    a.cy ^= a.F;
    a.bK ^= a.cy;
    a.bK = (a.h & a.bK);
    a.cy = (a.x & (a.bB ^ 0xFFFFFFFF));
    a.cy ^= a.bJ;
    a.bK ^= a.cy;
    a.bK = (a.N & (a.bK ^ 0xFFFFFFFF));
    a.cw = (a.x & (a.cw ^ 0xFFFFFFFF));
    a.cw ^= a.cE;
    a.ag ^= a.cw;
    a.cw = (a.x & a.bB);
    a.cw ^= a.cz;
    a.cC ^= a.cw;
    a.cC = (a.h & a.cC);
    a.aF ^= a.cw;
    a.aD ^= a.aF;
    a.bK ^= a.aD;
    a.bK ^= a.bs;
    a.aD = (a.x & a.aj);
    a.aD = (a.aj ^ a.aD);
    a.aD = (a.aD & a.p);
    a.aD = (a.h & (a.aD ^ 0xFFFFFFFF));
    a.aD ^= a.ag;
    a.ag = (a.x & (a.bB ^ 0xFFFFFFFF));
    a.ag ^= a.bB;
    a.cB ^= a.ag;
    a.cB = (a.h & a.cB);
    a.cB = (a.N & (a.cB ^ 0xFFFFFFFF));
    a.cB ^= a.aD;
    // G absorbs cB; the next steps give cB, aD and ag the same value G & ~cd, and bB = (cd|G) ^ G
    // = cd & ~G; e.g. cd=1010, G=1100 gives 0100 and 0010.
    a.G ^= a.cB;
    a.cB = (a.G & (a.cd ^ 0xFFFFFFFF));
    a.aD = (a.G & (a.cd ^ 0xFFFFFFFF));
    a.ag = (a.G & (a.cd ^ 0xFFFFFFFF));
    a.bB = (a.cd | a.G);
    a.bB ^= a.G;
    a.aF = (a.cd | a.G);
    a.cw = (a.x & (a.aj ^ 0xFFFFFFFF));
    a.cw ^= a.bJ;
    a.bJ = (a.cw ^ a.p);
    a.cC ^= a.bJ;
    a.aq ^= a.cC;
    // Y absorbs aq; with e=1100 and Y=1010 the steps below give aq=1110, cC=1000, bJ=0110,
    // cz=0100, cE=e&~cz=1000 (equal to e&Y), cy=0010 and ao=1110.
    a.Y ^= a.aq;
    a.aq = (a.e | a.Y);
    a.cC = (a.Y & a.e);
    a.bJ = (a.Y ^ a.e);
    a.cz = (a.e & (a.Y ^ 0xFFFFFFFF));
    a.cE = (a.e & (a.cz ^ 0xFFFFFFFF));
    a.cy = (a.Y & (a.e ^ 0xFFFFFFFF));
    a.ao = (a.e | a.cy);
    a.cw = (a.p | a.cw);
    a.cw ^= a.cg;
    a.ca ^= a.cw;
    a.au ^= a.ca;
    // ac absorbs au, the N-gated x stage result.
    a.ac ^= a.au;

    a.at = (a.ae | a.at);
    a.at ^= a.a;
    a.at = (a.at & (a.K ^ 0xFFFFFFFF));
    a.bh = (a.ae | a.bh);
    a.ch ^= a.bh;
    a.ch |= a.be;
    a.ch ^= a.aV;
    // bn absorbs ch, and the block below builds the bn, bE, l, cf and P masks.
    a.bn ^= a.ch;
    a.ch = (a.bn & (a.bE ^ 0xFFFFFFFF));
    a.aV = (a.ch & (a.l ^ 0xFFFFFFFF));
    a.aV ^= a.bn;
    a.bh = (a.cf | a.aV);
    a.bh ^= a.bn;
    a.bh |= a.P;
    a.ae = (a.ch & (a.cf ^ 0xFFFFFFFF));
    a.a = (a.ch & (a.cf ^ 0xFFFFFFFF));
    a.cc = (a.bn & (a.cc ^ 0xFFFFFFFF));
    a.cc ^= a.b;
    a.b = (a.bz & a.cc);
    a.au = (a.bn | a.ap);
    a.au = (a.au & (a.bz ^ 0xFFFFFFFF));
    a.au ^= a.cc;
    a.cc = (a.bE & (a.bn ^ 0xFFFFFFFF));
    a.ca = (a.cc & (a.l ^ 0xFFFFFFFF));
    a.cw = (a.ca & (a.cf ^ 0xFFFFFFFF));
    a.ca |= a.cf;
    a.bA = (a.bn | a.bA);
    a.bA ^= a.am;
    a.b ^= a.bA;
    a.bA = (a.bE | a.bn);
    a.cg = (a.l | a.bA);
    a.bx = (a.cf | a.bA);
    a.bx ^= a.bA;
    a.aa = (a.bA & (a.l ^ 0xFFFFFFFF));
    a.aa ^= a.bE;
    a.a ^= a.aa;
    a.a |= a.P;
    a.aa = (a.bA & (a.l ^ 0xFFFFFFFF));
    a.bR = (a.bA & (a.l ^ 0xFFFFFFFF));
    a.aQ = (a.bA & (a.bn ^ 0xFFFFFFFF));
    a.ck = (a.l | a.aQ);
    a.ck ^= a.ch;
    a.r = (a.bA & (a.l ^ 0xFFFFFFFF));
    a.r |= a.cf;
    a.cm = (a.bn & a.cm);
    a.cm = (a.bz & (a.cm ^ 0xFFFFFFFF));
    a.af = (a.bE & a.bn);
    a.cD = (a.af & (a.l ^ 0xFFFFFFFF));
    a.cD ^= a.bn;
    a.W = (a.cf | a.cD);
    a.cD = (a.cD & a.cf);
    a.cD ^= a.bn;
    a.cD |= a.P;
    a.aS = (a.bn & (a.af ^ 0xFFFFFFFF));
    a.bH = (a.l | a.aS);
    a.bH ^= a.bA;
    a.ca ^= a.bH;
    a.bh ^= a.ca;
    a.bR ^= a.aS;
    a.av ^= a.bR;
    a.av = (a.av & (a.P ^ 0xFFFFFFFF));
    a.av ^= a.bx;
    a.av = (a.bi & (a.av ^ 0xFFFFFFFF));
    a.cw ^= a.af;

    a.bx = (a.af & (a.l ^ 0xFFFFFFFF));
    a.bx ^= a.cc;

    a.cc = (a.l | a.bn);
    a.cc ^= a.bA;
    a.cc = (a.cf & (a.cc ^ 0xFFFFFFFF));
    a.cc ^= a.bn;
    a.cc = (a.cc & (a.P ^ 0xFFFFFFFF));
    a.g = (a.g & (a.bn ^ 0xFFFFFFFF));
    a.aw = (a.bn & a.aw);
    a.aw ^= a.aU;

    a.aw = (a.bz & a.aw);

    a.aw ^= a.cu;
    a.aw |= a.cf;
    a.aw ^= a.b;
    // Q absorbs aw a second time, so every step from here on reads the new Q, not the value from
    // the first stage.
    a.Q ^= a.aw;
    a.aw = (a.Q & (a.cE ^ 0xFFFFFFFF));

    a.aw ^= a.Y;
    a.aw |= a.bu;
    // At this point cy still holds Y & ~e, so b keeps the bits of Q outside that region.
    a.b = (a.Q & (a.cy ^ 0xFFFFFFFF));

    a.cu = (a.bE ^ a.bn);
    a.aU = (a.cu & (a.l ^ 0xFFFFFFFF));
    a.aU ^= a.af;

    a.W = (a.aU ^ a.W);
    a.cD ^= a.W;
    a.cg = (a.cu ^ a.cg);
    a.r ^= a.cg;
    a.a ^= a.r;
    a.av ^= a.a;
    // o absorbs av; the next step sets av = (o & cF) ^ cF, which equals cF & ~o.
    a.o ^= a.av;

    a.av = (a.o & a.cF);
    a.av ^= a.cF;
    a.a = (a.aA ^ a.o);
    a.r = (a.o & a.cF);
    a.r ^= a.w;
    a.cg = (a.o & a.bL);
    a.W = (a.o & (a.cF ^ 0xFFFFFFFF));
    a.W ^= a.cF;
    a.aU = (a.o & a.w);
    a.aU ^= a.bL;
    a.af = (a.o & a.cA);
    a.af ^= a.d;
    a.d = (a.o & a.d);
    a.d ^= a.ba;
    a.bA = (a.o & (a.B ^ 0xFFFFFFFF));
    a.bA ^= a.bL;
    a.bR = (a.o & (a.cF ^ 0xFFFFFFFF));
    a.bR ^= a.w;
    a.aS = (a.o & (a.cF ^ 0xFFFFFFFF));
    a.aS ^= a.cA;
    a.ca = (a.o & a.B);
    a.ca ^= a.B;
    a.bH = (a.o & (a.aA ^ 0xFFFFFFFF));
    a.bH ^= a.ba;
    a.ba = (a.o & a.cF);
    a.ba ^= a.cA;
    a.cA = (a.cu & (a.l ^ 0xFFFFFFFF));
    a.cA ^= a.ch;
    a.ae ^= a.cA;
    a.ae = (a.ae & (a.P ^ 0xFFFFFFFF));
    a.ae = (a.bi & (a.ae ^ 0xFFFFFFFF));
    a.cA = (a.cf | a.cu);
    a.cA ^= a.aV;
    a.cA = (a.cA & (a.P ^ 0xFFFFFFFF));
    a.cA ^= a.cw;
    a.cA = (a.bi & a.cA);
    a.cA ^= a.bh;
    // bb absorbs cA, the bi-gated mix of the cf, cu and P terms.
    a.bb ^= a.cA;
    a.aa ^= a.cu;
    a.aa |= a.cf;
    a.aa ^= a.ck;
    a.cc ^= a.aa;
    a.ae ^= a.cc;
    // K absorbs ae; K was read as a mask in the S stage above, so that stage saw the old K.
    a.K ^= a.ae;
    a.cq = (a.cq & (a.bn ^ 0xFFFFFFFF));
    a.aP = (a.bn & a.aP);
    a.aP = (a.bz & a.aP);
    a.bp = (a.bn & (a.bp ^ 0xFFFFFFFF));
    a.bp ^= a.cv;

    a.bp = (a.bz & a.bp);

    a.bp ^= a.g;
    a.bp |= a.cf;
    a.cr = (a.bn & a.cr);

    a.cr ^= a.aT;
    a.cr = (a.bz & a.cr);
    a.cr ^= a.cq;
    a.cr |= a.cf;
    a.cr ^= a.au;
    // M absorbs cr, its second update in this call.
    a.M ^= a.cr;
    a.cr = (a.cf | a.bn);
    a.cr ^= a.bx;
    a.cr |= a.P;
    a.cs = (a.bn & (a.cs ^ 0xFFFFFFFF));
    a.cs ^= a.ai;
    a.ai = (a.l | a.bn);
    a.ai |= a.cf;

    a.ai ^= a.aQ;

    a.cr ^= a.ai;
    a.cr = (a.bi & (a.cr ^ 0xFFFFFFFF));
    a.cr ^= a.cD;
    // ay absorbs cr; the next steps mix ay, G and cd, e.g. cr=G|ay, then cD=cd|G|ay, and cr
    // becomes (G|ay|cd) ^ ay.
    a.ay ^= a.cr;
    a.cr = (a.G | a.ay);
    a.cD = (a.cd | a.cr);
    a.cr |= a.cd;
    a.cr ^= a.ay;
    a.ai = (a.ay ^ a.G);
    a.aQ = (a.cd | a.ai);
    a.bx = (a.ai & (a.cd ^ 0xFFFFFFFF));
    a.au = (a.ai ^ a.cd);
    a.cq = (a.G & (a.ay ^ 0xFFFFFFFF));
    // cq = G & ~ay, so aT starts as G & ~cq = G & ay before it is ORed with cd and XORed with cq.
    a.aT = (a.G & (a.cq ^ 0xFFFFFFFF));
    a.aT |= a.cd;
    a.aT ^= a.cq;

    a.cB ^= a.cq;
    a.bx ^= a.cq;
    a.g = (a.ay & a.G);
    a.g ^= a.cd;
    a.cv = (a.ay & (a.G ^ 0xFFFFFFFF));
    a.ae = (a.G | a.cv);
    a.aQ ^= a.ae;
    a.ae &= (a.cd ^ 0xFFFFFFFF);
    a.ae ^= a.ay;
    a.cc = (a.cd | a.cv);
    a.cc ^= a.ai;
    a.ai = (a.cv & (a.cd ^ 0xFFFFFFFF));
    a.ag ^= a.cv;
    a.cp = (a.bn & (a.cp ^ 0xFFFFFFFF));
    a.cp ^= a.bY;
    a.cp = (a.bz & (a.cp ^ 0xFFFFFFFF));
    a.cp ^= a.cs;
    a.bp ^= a.cp;
    // y absorbs bp; the steps up to ai split the G, ay and cd words by y and gate them with aI.
    a.y ^= a.bp;
    a.cr = (a.cr & (a.y ^ 0xFFFFFFFF));
    a.cr ^= a.au;
    a.bp = (a.bB & a.y);
    a.bp ^= a.aF;
    a.bp = (a.aI & (a.bp ^ 0xFFFFFFFF));
    a.ae = (a.y | a.ae);
    a.aD = (a.y & (a.aD ^ 0xFFFFFFFF));
    a.aD ^= a.aQ;
    a.bB &= a.y;
    a.bB ^= a.cD;
    a.bp ^= a.bB;
    a.bB = (a.cq & (a.y ^ 0xFFFFFFFF));
    a.bB ^= a.cq;
    a.bB = (a.aI & (a.bB ^ 0xFFFFFFFF));
    a.bB ^= a.aD;
    a.cc = (a.y & (a.cc ^ 0xFFFFFFFF));
    a.cc ^= a.au;
    a.aF = (a.y & (a.aF ^ 0xFFFFFFFF));
    a.aF ^= a.bx;
    a.aF = (a.aI & (a.aF ^ 0xFFFFFFFF));
    a.aF ^= a.ae;
    a.cq = (a.y & (a.cq ^ 0xFFFFFFFF));
    a.cq ^= a.ay;
    a.cq = (a.aI & (a.cq ^ 0xFFFFFFFF));
    a.cq ^= a.cr;
    a.aT ^= a.y;
    a.cr = (a.y & (a.g ^ 0xFFFFFFFF));
    a.cr ^= a.ay;
    a.cr &= a.aI;
    a.cr ^= a.aT;
    a.g = (a.y | a.g);
    a.g ^= a.au;
    a.g = (a.aI & (a.g ^ 0xFFFFFFFF));
    a.au = (a.G | a.y);
    a.ag &= a.y;
    a.ag ^= a.cB;
    a.ag = (a.aI & (a.ag ^ 0xFFFFFFFF));
    a.ag ^= a.cc;
    a.cc = (a.y & (a.G ^ 0xFFFFFFFF));
    a.ai &= a.y;
    a.ai ^= a.G;
    a.g ^= a.ai;
    a.ai = (a.y & (a.G ^ 0xFFFFFFFF));
    a.ct = (a.bn & a.ct);
    a.ct ^= a.bG;

    a.aP = (a.ct ^ a.aP);
    a.aP = (a.aP & (a.cf ^ 0xFFFFFFFF));
    a.am = (a.bn & (a.am ^ 0xFFFFFFFF));
    a.am ^= a.cl;
    a.cm ^= a.am;
    a.aP ^= a.cm;
    // aP absorbs S while S still holds the value from the S stage; S is overwritten later in the
    // bl block.
    a.aP ^= a.S;

    a.bs = (a.S & (a.bs ^ 0xFFFFFFFF));
    a.bs ^= a.aY;
    a.bk ^= a.bs;
    a.at ^= a.bk;
    a.aR ^= a.at;
    // bl absorbs aR; with j=1100 and bl=1010 the next steps give aR=j&~bl=0100 and bk=bl&j=1000.
    a.bl ^= a.aR;
    a.aR = (a.j & (a.bl ^ 0xFFFFFFFF));
    a.at = (a.bE & a.aR);
    a.bk = (a.bl & a.j);
    a.aY = (a.bE & a.bk);
    a.aY ^= a.aR;
    a.aY = (a.al | a.aY);
    a.aR = (a.j | a.bl);
    a.aR = (a.bE & (a.aR ^ 0xFFFFFFFF));
    a.aR = (a.aR & a.al);
    a.aR ^= a.aW;
    a.aW = (a.bl & (a.j ^ 0xFFFFFFFF));
    a.S = (a.bE & a.aW);
    a.S ^= a.aW;
    a.S = (a.S & a.al);
    a.at ^= a.aW;
    a.cm = (a.al | a.at);
    a.at = (a.at & a.al);
    a.aW = (a.j | a.aW);
    a.am = (a.bE & a.aW);
    a.am ^= a.bk;
    a.at ^= a.am;
    a.aW ^= a.bE;
    a.aW = (a.al & a.aW);
    a.aW ^= a.bM;
    a.aW = (a.aL & (a.aW ^ 0xFFFFFFFF));
    a.bM = (a.bl & (a.al ^ 0xFFFFFFFF));
    a.bM ^= a.bS;
    a.bM = (a.aL & (a.bM ^ 0xFFFFFFFF));
    a.bM ^= a.at;
    a.bM = (a.bM & (a.bi ^ 0xFFFFFFFF));
    a.at = (a.bl ^ a.j);
    a.bO ^= a.at;
    a.bO = (a.aL & a.bO);
    a.bO ^= a.aR;
    a.aR = (a.bE & (a.at ^ 0xFFFFFFFF));
    a.aR ^= a.j;
    // bS and aR both receive al | aR from the same aR; aR then moves on through am, aL and bi.
    a.bS = (a.al | a.aR);
    a.aR = (a.al | a.aR);
    a.am = (a.bE & (a.at ^ 0xFFFFFFFF));
    a.am ^= a.bl;
    a.aR ^= a.am;
    a.aR = (a.aL & (a.aR ^ 0xFFFFFFFF));
    a.aR ^= a.cm;
    a.aR = (a.aR & (a.bi ^ 0xFFFFFFFF));
    a.cm = (a.bE & (a.at ^ 0xFFFFFFFF));
    a.cm = (a.al | a.cm);

    a.bk = (a.bE & (a.bl ^ 0xFFFFFFFF));
    a.bk ^= a.at;
    a.bk ^= a.al;

    a.bI ^= a.bl;
    a.aY ^= a.bI;
    a.t ^= a.aY;
    a.aR ^= a.t;
    // E absorbs aR, and r is then cleared wherever E is set.
    a.E ^= a.aR;
    a.r = (a.r & (a.E ^ 0xFFFFFFFF));
    a.aR = (a.aL & a.bI);
    a.aR ^= a.bk;
    a.bM ^= a.aR;
    // O absorbs bM; the following steps split O, y and G, e.g. O=1100, y=1010 gives bM=0110 and
    // bk=O&~y=0100.
    a.O ^= a.bM;

    a.bM = (a.O ^ a.y);
    a.aR = (a.G | a.O);
    a.aR = (a.bM ^ a.aR);
    a.bk = (a.O & (a.y ^ 0xFFFFFFFF));
    a.t = (a.bk & (a.G ^ 0xFFFFFFFF));
    a.aY = (a.bk & (a.G ^ 0xFFFFFFFF));
    a.cl = (a.y | a.bk);
    a.ct = (a.cl & (a.G ^ 0xFFFFFFFF));
    a.bG = (a.cl & (a.G ^ 0xFFFFFFFF));

    a.bG = (a.y ^ a.bG);

    a.ai = (a.bk ^ a.ai);
    a.cB = (a.bk & (a.G ^ 0xFFFFFFFF));
    a.cB = (a.y ^ a.cB);
    a.aT = (a.O | a.y);
    a.au = (a.aT ^ a.au);
    a.aT = (a.O & (a.G ^ 0xFFFFFFFF));
    a.ae = (a.y & (a.O ^ 0xFFFFFFFF));
    a.aY = (a.ae ^ a.aY);
    a.bx = (a.y & (a.ae ^ 0xFFFFFFFF));
    a.ct = (a.bx ^ a.ct);
    a.aD = (a.G | a.bx);
    a.aD = (a.ae ^ a.aD);
    a.cD = (a.ae & (a.G ^ 0xFFFFFFFF));
    a.cD = (a.cl ^ a.cD);
    // cl is overwritten only after its value y | bk has been read for ct, bG and cD.
    a.cl = (a.ae ^ a.G);
    a.aQ = (a.O & (a.G ^ 0xFFFFFFFF));
    // aQ = O ^ (O & ~G), which equals O & G; e.g. O=1100, G=0110 gives 1100 ^ 1000 = 0100.
    a.aQ = (a.O ^ a.aQ);
    a.cp = (a.O & a.y);
    a.cp = (a.cp & (a.G ^ 0xFFFFFFFF));
    a.cp = (a.bx ^ a.cp);
    a.bS = (a.bI ^ a.bS);
    a.bS = (a.aL & a.bS);
    a.cm = (a.bI ^ a.cm);
    a.bS ^= a.cm;
    a.bS = (a.bS | a.bi);
    a.bS ^= a.bO;
    // m absorbs bS, the bi-ORed sum of this stage.
    a.m ^= a.bS;
    a.bS = (a.bE & a.bl);
    a.bS ^= a.at;
    a.at = (a.al & a.bS);
    a.at ^= a.bI;

    a.aW = (a.at ^ a.aW);
    a.bS = (a.al & (a.bS ^ 0xFFFFFFFF));
    a.bS ^= a.am;
    a.bS = (a.aL & a.bS);
    a.bS ^= a.S;
    a.bS = (a.bi | a.bS);
    a.bS ^= a.aW;
    // A absorbs bS; the rest combine A with e, Y, cz, cy and cE, masked by Q and bu.
    a.A ^= a.bS;
    // bS becomes e ^ (A & e), which equals e & ~A, before it is masked with ~Q.
    a.bS = (a.A & a.e);
    a.bS = (a.e ^ a.bS);
    a.bS = (a.Q & (a.bS ^ 0xFFFFFFFF));
    // cy is Y & ~e, so A & cy shares no bits with e, and e ^ (A & cy) equals e | (A & cy).
    a.aW = (a.A & a.cy);
    a.aW = (a.e ^ a.aW);
    a.S = (a.Q & (a.aW ^ 0xFFFFFFFF));
    a.aW = (a.Q & (a.aW ^ 0xFFFFFFFF));
    // am becomes Q & ~(e ^ A); e.g. Q=1111, e=1100, A=0110 gives 0101.
    a.am = (a.e ^ a.A);
    a.am = (a.Q & (a.am ^ 0xFFFFFFFF));
    a.at = (a.A & a.bJ);
    a.at = (a.bJ ^ a.at);
    a.bI = (a.Q & (a.A ^ 0xFFFFFFFF));
    a.bO = (a.A & a.e);
    a.bO = (a.cE ^ a.bO);
    a.bO = (a.Q & (a.bO ^ 0xFFFFFFFF));
    a.cm = (a.A & (a.cy ^ 0xFFFFFFFF));
    a.cm = (a.cz ^ a.cm);
    a.bI ^= a.cm;
    a.bS ^= a.cm;
    a.bS = (a.bS & (a.bu ^ 0xFFFFFFFF));
    a.cm = (a.A & (a.e ^ 0xFFFFFFFF));
    a.cm = (a.cz ^ a.cm);
    a.cm = (a.Q & a.cm);
    a.bx = (a.A & a.cz);
    a.bx = (a.cz ^ a.bx);
    a.cs = (a.A & (a.cz ^ 0xFFFFFFFF));
    a.cs = (a.Y ^ a.cs);
    a.am ^= a.cs;
    a.am = (a.am & (a.bu ^ 0xFFFFFFFF));
    a.aq = (a.A & (a.aq ^ 0xFFFFFFFF));
    a.aq = (a.aq & (a.Q ^ 0xFFFFFFFF));
    a.aq = (a.bu | a.aq);
    a.aq ^= a.bI;
    a.bI = (a.A & a.Y);
    // cE is still e & Y, so cE ^ (A & Y) equals Y & (e ^ A); e.g. e=1100, Y=1010, A=0110 gives
    // 1010.
    a.bI = (a.cE ^ a.bI);
    a.bI = (a.Q & (a.bI ^ 0xFFFFFFFF));
    a.cs = (a.A & a.e);
    a.cs = (a.Q & (a.cs ^ 0xFFFFFFFF));
    a.cs ^= a.at;
    a.cs = (a.cs & (a.bu ^ 0xFFFFFFFF));
    a.cv = (a.A & (a.cz ^ 0xFFFFFFFF));
    a.cv = (a.e ^ a.cv);
    // b and aw are the last words written: b folds in cv = e ^ (A & ~cz), and aw then folds in
    // that b.
    a.b = (a.cv ^ a.b);
    a.aw = (a.b ^ a.aw);
  }
}
